package com.example.administrator.biqu.config;

/**
 * Where the app's backend is. The base comes from the "biqu.server" setting, which points at this
 * machine; the level badge images are served under it.
 */
public class NetConfig {
    public enum EnvTyp {
        TEST, RELEASE
    }

    public static EnvTyp mEnvType = EnvTyp.RELEASE;

    public static class URL {
        public static final String API_BASE = System.getProperty("biqu.server", "http://127.0.0.1:8765");
        public static final String LEVEL_USER = API_BASE + "/level/user/";
        public static final String LEVEL_USER_TOP = API_BASE + "/level/top/";
    }
}
