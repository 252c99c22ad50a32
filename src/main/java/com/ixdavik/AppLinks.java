/*
 * String constants for action names and version keys, plus a callback URL.
 */
package com.ixdavik;

import com.app.AppConfig;

public interface AppLinks {

    static final String startAction = "START";

    static final String dqVersion = "dq_v";

    static final String dqVersion2 = "dq_v2";

    static final String accountAction = "ACCOUNT";

    static final String jltAction = "JLT";

    /**
     * Computed once, when the interface is first initialized, so a later change to the server URL
     * does not update it.
     */
    static String callbackUrl = AppConfig.getInstance().getServerUrl() + "html/page/wx_call_back_fh.html?";

}
