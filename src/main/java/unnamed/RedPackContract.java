/*
 * Contract between the red envelope dialog's presenter, which reacts to opening and to button and
 * link clicks, and its view, which shows the login, empty, cash, success or error state.
 */
package unnamed;

/**
 * The red envelope dialog's presenter and the view it drives.
 */
public interface RedPackContract {

    interface Presenter {
        void open();

        void onButtonClick();

        void onLinkClick();
    }

    interface RedPackView {
        void setPresenter(Presenter presenter);

        void showDialog();

        void showLogin();

        void showEmpty();

        void showCheckInCash(String cashSymbol, float cash);

        void showInviteCash(String cashSymbol, float cash);

        void showTaskCash(String taskName, String cashSymbol, float cash);

        void showSuccess();

        void showError();
    }
}
