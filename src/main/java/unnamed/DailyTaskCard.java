/*
 * A task list card over the given daily credit tasks, fixed to the DAILY_TASKS type and the daily
 * tasks title string.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.ellalor.account.redpack.R;
import org.ellalor.credit.entity.CreditTaskModel;

/**
 * Card listing the daily credit tasks.
 */
public final class DailyTaskCard extends TaskListCard {

    public DailyTaskCard(Context context, List<CreditTaskModel> data) {
        super(context, data, CardType.DAILY_TASKS, R.string.rp_daily_tasks_title);
    }
}
