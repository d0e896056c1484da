package com.dorrorio.tv;

/**
 * SingletonC implements this. Hilt_DorroRioTvApp casts its component to it to inject the app.
 */
public interface DorroRioTvApp_GeneratedInjector {
    void injectDorroRioTvApp(DorroRioTvApp dorroRioTvApp);
}
