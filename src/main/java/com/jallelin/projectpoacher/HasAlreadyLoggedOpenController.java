/*
 * Holds one process-wide string flag, starting as "true", behind a single instance created on the
 * first getInstance call. The value lives only in memory, so it resets when the process restarts.
 */
package com.jallelin.projectpoacher;

public class HasAlreadyLoggedOpenController {

    private String mString = "true";

    private static HasAlreadyLoggedOpenController mInstance= null;

    private HasAlreadyLoggedOpenController(){}

    public static HasAlreadyLoggedOpenController getInstance(){
        if(mInstance == null)
        {
            mInstance = new HasAlreadyLoggedOpenController();
        }
        return mInstance;
    }

    public String getString(){
        return this.mString;
    }

    public void setString(String value){
        this.mString=value;
    }

}
