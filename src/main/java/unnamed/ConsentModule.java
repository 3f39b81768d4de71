package unnamed;

import java.util.ArrayList;

/**
 * A module id with the data ids of it that a consent covers.
 */
public final class ConsentModule {
    public String moduleId;
    public final ArrayList<String> dataIds = new ArrayList<String>();

    public void addDataId(String dataId) {
        if (!dataIds.contains(dataId)) {
            dataIds.add(dataId);
        }
    }

    public void addData(String dataId) {
        addDataId(dataId);
    }
}
