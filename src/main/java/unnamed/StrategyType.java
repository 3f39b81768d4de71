package unnamed;

/**
 * Names the preferences file of the campaign ads' paging state (the offset of each placement).
 */
public final class StrategyType {
    public static final String prefs = "campaign_strategy";
}
