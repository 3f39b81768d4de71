/*
 * Turns user center data into the ordered list of cards. A JSON map from card type number to
 * operation model, read from settings, decides which cards appear and in what order. The parsed
 * map is cached in static fields keyed by the exact JSON text, and getCardPosition uses the same
 * cache. The account card always comes first; the other cards are added only when their data is
 * present and usable.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.ellalor.account.redpack.model.OperationModel;
import org.ellalor.account.redpack.model.UserCenter;
import org.ellalor.credit.entity.CreditTaskModel;

public final class CardBuilder {
    private static LinkedHashMap<Integer, OperationModel> cachedOperations;
    private static String cachedOperationsKey;

    public static List<Card> buildCards(Context context, UserCenter data) {
        List<Card> cards = new ArrayList<>();
        SettingsStore settingsStore = SettingsStore.getInstance(context);
        String operationsJson = settingsStore.getOperationsJson();
        LinkedHashMap<Integer, OperationModel> operations;
        // TextUtils.equals is null-safe, so unchanged text, including null, reuses the parsed map.
        if (TextUtils.equals(cachedOperationsKey, operationsJson) && cachedOperations != null) {
            operations = cachedOperations;
        } else {
            cachedOperationsKey = operationsJson;
            operations = parseOperations(operationsJson);
            cachedOperations = operations;
        }
        cards.add(new AccountInfoCard(context, data));
        // Entries are visited in the order their keys came from the parsed JSON; a key that
        // matches no card type adds nothing.
        for (Map.Entry<Integer, OperationModel> operation : operations.entrySet()) {
            int type = operation.getKey();
            if (type == Card.CardType.ACCOUNT_INFO.value) {
                // the account info card is always added first
            } else if (type == Card.CardType.CHECK_IN.value) {
                if (data.mSignInListModel != null)
                    cards.add(new CheckInCard(context, data.mSignInListModel));
            } else if (type == Card.CardType.TREASURE_BOX.value) {
                if (data.treasureBoxModel != null)
                    cards.add(new TreasureBoxCard(context, data.treasureBoxModel));
            } else if (type == Card.CardType.BANNER.value) {
                if (RedPackNavigator.isEnabled(context)
                        && data.bannerList != null
                        && data.bannerList.size() > 0)
                    cards.add(new BannerCard(context, data.bannerList));
            } else if (type == Card.CardType.NOVICE_TASKS.value) {
                // Completed tasks (completeState 1) are dropped, so tasks with states 1, 0 and 2
                // give a card with two tasks. An empty or fully completed list adds no card.
                if (data.tasks != null && data.tasks.fisherTasks != null) {
                    List<CreditTaskModel> list = null;
                    for (CreditTaskModel model : data.tasks.fisherTasks) {
                        if (list == null)
                            list = new ArrayList<>();
                        if (model.completeState != 1)
                            list.add(model);
                    }
                    if (list != null && list.size() > 0)
                        cards.add(new NoviceTaskCard(context, list));
                }
            } else if (type == Card.CardType.DAILY_TASKS.value) {
                if (data.tasks != null && data.tasks.dailyTasks != null) {
                    // Daily tasks are passed unfiltered.
                    List<CreditTaskModel> list = data.tasks.dailyTasks;
                    if (list != null && list.size() > 0)
                        cards.add(new DailyTaskCard(context, list));
                }
            } else if (type == Card.CardType.OPERATION.value) {
                // Map keys are unique, so at most one operation card is built.
                OperationModel model = operation.getValue();
                if (model != null)
                    cards.add(new OperationCard(context, model));
            }
        }
        return cards;
    }

    /**
     * Returns the type's index among the parsed keys, or -1 when it is absent, with account info
     * fixed at 0. Under the default order 1 to 5, TREASURE_BOX gives 1.
     */
    public static int getCardPosition(Context context, Card.CardType type) {
        int position = 0;
        if (type == Card.CardType.ACCOUNT_INFO)
            return 0;
        // Filling the cache here leaves cachedOperationsKey unchanged, so buildCards parses again
        // unless that key already matches.
        if (cachedOperations == null)
            cachedOperations = parseOperations(SettingsStore.getInstance(context).getOperationsJson());
        if (!cachedOperations.containsKey(type.value))
            position = -1;
        else {
            Iterator<Map.Entry<Integer, OperationModel>> modelIterator = cachedOperations.entrySet().iterator();
            while (modelIterator.hasNext() && modelIterator.next().getKey() != type.value)
                position++;
        }
        return position;
    }

    private static LinkedHashMap<Integer, OperationModel> parseOperations(String json) {
        // Any exception, such as unparseable text or a non-numeric key, discards the partial map
        // and retries with the default order 1 to 5, which has no operation card; the loop ends
        // once that default parses.
        while (true) {
            try {
                String key;
                OperationModel model;
                JSONObject object;
                LinkedHashMap<Integer, OperationModel> operations;

                object = new JSONObject(json);
                operations = new LinkedHashMap<>();

                // Each value's text is passed to OperationModel.format and stored under its key
                // parsed as an integer.
                for (Iterator<String> keySet = object.keys(); keySet.hasNext(); operations.put(Integer.parseInt(key), model)) {
                    key = keySet.next();
                    model = OperationModel.format(object.optString(key));
                }
                return operations;
            } catch (Exception e) {
                // fall back to the default card order
                json = "{\"1\":{},\"2\":{},\"3\":{},\"4\":{},\"5\":{}}";
            }
        }
    }
}
