package com.ixvelin.bean;

import java.util.ArrayList;

/**
 * A push message as JSON. Gson fills each field from the key of the same name.
 */
public class MsgBean {

    private String Message;
    private String Gate_Id;
    private String Set_Name;
    private ArrayList<String> Warn_Msg;

    public String getMessage() {
        return Message;
    }

    public String getGate_Id() {
        return Gate_Id;
    }

    public String getSet_Name() {
        return Set_Name;
    }

    public ArrayList<String> getWarn_Msg() {
        return Warn_Msg;
    }
}
