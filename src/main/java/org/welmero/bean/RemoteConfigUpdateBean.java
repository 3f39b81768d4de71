package org.welmero.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One remote config update: the modules that changed, each with the names of its changed configs.
 */
public class RemoteConfigUpdateBean {

    public List<ModuleBean> moduleBeanList = new ArrayList<ModuleBean>();

    public static class ModuleBean {
        public String moduleName;
        public List<ConfigUpdateBean> configUpdateBeanList = new ArrayList<ConfigUpdateBean>();

        public ModuleBean(String moduleName) {
            this.moduleName = moduleName;
        }
    }

    public static class ConfigUpdateBean {
        public String configName;

        public ConfigUpdateBean(String configName) {
            this.configName = configName;
        }
    }
}
