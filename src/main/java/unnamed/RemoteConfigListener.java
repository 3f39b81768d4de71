package unnamed;

import java.util.List;

import org.welmero.bean.ActivationBean;
import org.welmero.bean.RemoteConfigUpdateBean;

/**
 * Told about activation and remote config events: a config file changed, modules changed, or the
 * global config changed.
 */
public interface RemoteConfigListener {

    void onActivateSuccess(ActivationBean bean);

    void onFileUpdate(String file, String action);

    void onRemoteConfigUpdate(RemoteConfigUpdateBean bean);

    void onRemoteGlobalConfigUpdate(List<String> list);
}
