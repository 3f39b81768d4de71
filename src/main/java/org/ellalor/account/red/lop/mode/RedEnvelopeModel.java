package org.ellalor.account.red.lop.mode;

import org.ellalor.credit.entity.CreditTaskModel;

/**
 * A red envelope the dialog offers: its kind, its id and the credit task whose reward it holds.
 */
public class RedEnvelopeModel {

    /**
     * What the envelope rewards: a check-in, an invited user who joined, or any other task.
     */
    public enum EnvelopeType {
        CHECK_IN,
        INVITE_USER_SUCCEEDED,
        COMMON_TASK
    }

    public EnvelopeType type;
    public String id;
    public CreditTaskModel task;
}
