/*
 * A TaskListCard fixed to the novice tasks: the parent gets the card type and the title resource,
 * and this class adds nothing else.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import org.ellalor.account.redpack.R;
import org.ellalor.credit.entity.CreditTaskModel;

/**
 * Card listing the novice credit tasks.
 */
public final class NoviceTaskCard extends TaskListCard {

    public NoviceTaskCard(Context context, List<CreditTaskModel> data) {
        super(context, data, CardType.NOVICE_TASKS, R.string.rp_novice_tasks_title);
    }
}
