package unnamed;

/**
 * The signed-in user's profile as the account service hands it over: nickname and avatar URL.
 */
public final class AccountInfo {
    public String nickName;
    public String avatar;
}
