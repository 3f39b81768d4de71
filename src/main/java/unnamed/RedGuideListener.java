/*
 * Forwards each loaded GuideEvent to RedGuideView.applyConfig for the RedGuideView given at
 * construction.
 */
package unnamed;

import org.ellalor.account.red.lop.view.RedGuideView;

public final class RedGuideListener implements GuideListener {

	final RedGuideView guideView;
	public RedGuideListener(RedGuideView guideView) {
		this.guideView = guideView;
	}

	@Override
	public final void onLoaded(GuideEvent event) {
		RedGuideView.applyConfig(this.guideView,event);
	}
}
