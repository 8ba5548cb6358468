/*
 * Application hook for the Huawei payment channel: at app creation it hands the Application to the
 * Huawei mobile services utility and then reports init finished, and it identifies itself as pay
 * type 113.
 */
package com.lanreLio.PayAgents;

import android.app.Application;
import android.content.Context;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.lanreLio.BasePayApplicationAgent;

public class HuaweiApplicationAgent extends BasePayApplicationAgent {
	
	final static String AGENT_NAME = "HuaweiApplicationAgent";
	public static final String APPLICATION_NAME = "HuaweiApplication";

    @Override
    public int getPayType() {
        return 113;
    }

	/**
	 * Does nothing; all setup happens in onCreate.
	 */
	@Override
	public void attachBaseContext(Application app, Context ctx) {

	}

	@Override
	public void onCreate(Application app){
		HuaweiMobileServicesUtil.setApplication(app);
		onInitFinish();
	}
    
    
}
