/*
 * Shared constants; LOGIN_PATH names the login activity that UserManager loads by reflection.
 */
package com.calvivio.commom;

public interface CommomConstant {
    String LOGIN_PATH = "com.st.shengtuo.ui.activity.LoginActivityT";
    String LOCOLE = "locale";

}
