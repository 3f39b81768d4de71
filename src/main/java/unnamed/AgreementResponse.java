package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Agreement settings answered by the server. dynamicState below 0 and cloudFlag -1 mean the
 * answer carried no such value.
 */
public final class AgreementResponse {
    public String region;
    public String countryCode;
    public int dynamicState = -1;
    public int cloudFlag = -1;
    public List<AgreementResponseItem> items = new ArrayList<AgreementResponseItem>();

    /**
     * One agreement type (key as in AgreementConfig): its page url, page text and version flag.
     */
    public static final class AgreementResponseItem {
        public String key;
        public String value;
        public String webContent;
        public int flagValue = -1;
    }
}
