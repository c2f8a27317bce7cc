/*
 * Builds the TPSDK implementation by loading TPSDKClient by reflection, and returns EmptyTPSDK if
 * lookup or construction throws.
 */
package com.velvevex.bktpsdk;

import android.util.Log;

public class TPSDKFactory {

    public static TPSDK createSDK(){
        try{
            Class<?> clientClass = Class.forName("com.velvevex.bktpsdk.TPSDKClient");
            return (TPSDK) clientClass.newInstance();
        }catch (Exception e){
            Log.d("bk_login", "createSDK==="+e.getMessage());
            return  new EmptyTPSDK();
        }
    }
}
