package unnamed;

/**
 * The signed-in user's profile as the account service hands it over: nickname and avatar URL.
 */
public final class AccountInfo {
    public String nickName;
    public String avatar;
    public int loginType;
    public String supaNo;
    /** The same name and avatar as the revenue screen reads them. */
    public String name;
    public String avatarUrl;
}
