/*
 * Holds app-wide constants: the server root address, SharedPreferences keys, grouped status and
 * code numbers, local image file names and web page addresses, plus one mutable flag. The nested
 * classes only group related values. Each holds compile-time constants, so code reads them as
 * Constants.Group.NAME without creating any instance.
 */
package com.norretia.cash.common;

public class Constants {

  public static final String BASE_URL = "https://203.0.113.10:8060";


  // SharedPreference
  public static final String SP_LOGIN_STATUS = "sp_login_status";
  /**
   * These are keys for SharedPreferences entries. Changing one makes values saved under the old
   * key unreachable.
   */
  public static final String FIRST_IN = "FIRST_IN";
  public static final String SP_PHONE = "sp_phone";
  public static final String SP_PWD = "pwd";

  // 路由地址
  public static final String PATH_EDIT_USER_INFO = "/cash-account/user/account/userInfo/edit/";

  // MainCode
  public static final String DEVICE_TYPE = "1";
  /**
   * Int codes are grouped by purpose, and values repeat across groups, such as 1 in several of
   * them. Compare a value only against the group it came from.
   */
  public class MainCode {

    public static final int CODE_ID_CARD = 1;
    public static final int CODE_COMPLETE_USER_INFO = 2;
    public static final int CODE_PHONE_OPERATOR = 3;
    public static final int CODE_ZHIMA = 4;
    public static final int CODE_EDIT_USER_INFO = 5;
    public static final int CODE_TO_CERTIFICATE = 6;
  }

  // Certificate Status
  public class CertificateStatus {

    /**
     * NO is 0, so an int field that was never set already reads as no certificate.
     */
    public static final int NO = 0;
    public static final int EXPIRE = 1;
    public static final int PASS = 2;
  }

  // Login Status
  public class LoginStatus {

    public static final int NOT_LOGIN = 0;
    public static final int LOGIN = 1;
  }

  // WK Code
  public class WKCode {

    /**
     * These codes are strings, so match them with equals rather than ==.
     */
    public static final String CCOM1000 = "CCOM1000";
    public static final String CCOM3002 = "CCOM3002";
    public static final String CCOM3014 = "CCOM3014";
    public static final String CCOM3069 = "CCOM3069";
  }

  // CertificateType
  public class CertificateType {

    /**
     * These type names are strings as well, so compare them with equals.
     */
    public static final String ID_CARD = "realName";
    public static final String USER_INFO = "information";
    public static final String OPERATOR = "operator";
    public static final String ZHIMA = "zhima";
  }

  public static final String KEY_MEIQIA = "***";
  public static final String AUTH = "Basic YOUR_CLIENT_CREDENTIALS";

  /**
   * This code is a four-character string, unlike the int CODE_SUCCESS below, so each must be
   * compared in its own type.
   */
  public static final String CODE_LL_SUCCESS = "0000";

  public static final int CODE_SUCCESS = 200;

  // image file names
  public static final String FACE_BEST_IMG = "FACE_BEST_IMG.jpg";
  /**
   * These are bare file names without a directory, so the caller decides where the files are
   * stored.
   */
  public static final String ID_CARD_FRONT = "ID_CARD_FRONT.jpg";
  public static final String ID_CARD_BACK = "ID_CARD_BACK.jpg";
  public static final String ID_CARD_HEAD = "ID_CARD_HEAD.jpg";
  public static final String USER_HEAD_IMG = "USER_HEAD_IMG.jpg";

  public static final String ABOUT_JUHE = "https://lender.example/views/cashloan/demo.html#/aboutJuhe";
  public static final String USER_AGREEMENT = "https://lender.example/views/cashloan/demo.html#/userAgreement";
  public static final String PRIVACY_AGREEMENT = "https://lender.example/views/cashloan/demo.html#/privacyAgreement";
  public static final String LOAN_AGREEMENT_NO_DATA = "https://lender.example/views/cashloan/demo.html#/loanAgreementNoData";
  public static final String CONTACT_US = "https://lender.example/views/cashloan/demo.html#/contactUs";
  /**
   * The URL ends with an open query parameter, so the order id is appended directly to this
   * string.
   */
  public static final String LOAN_AGREEMENT_HAS_DATA = "https://lender.example/views/cashloan/demo.html#/loanAgreementHasData?orderId=";
  public static final String HELP = "https://lender.example/views/cashloan/demo.html#/helpCenter";

  // RespCode
  public class RespCode {

    /**
     * These response codes are ints, so they are checked numerically, unlike the string codes in
     * WKCode.
     */
    public static final int CODE_RELOGIN = 303;
    public static final int CODE_INVALID_TOKEN = 401;
  }

  // IDCardFlag
  public class IDCardFlag {
    public static final int FRONT = 1;
    public static final int BACK = 2;
  }

  //LoanStatus
  public class LoanStatus {
    /**
     * The values run from 1 to 5 with no zero, so a default int of 0 matches none of them.
     */
    public static final int REVIEWING = 1;
    public static final int REJECT = 2;
    public static final int AGREE = 3;
    public static final int REPAY = 4;
    public static final int REPAID = 5;
  }

  //AlipayStatus 支付宝状态
  public class AlipayStatus {
    /**
     * NOT_SUBMIT is 0, so an unset int already reads as not submitted.
     */
    public static final int NOT_SUBMIT = 0;
    public static final int REVIEWING = 1;
    public static final int REJECT = 2;
    public static final int REVIEW_REJECT = 3;
    public static final int REVIEW_PASS = 4;
  }

  // 费率界面url
  public static final String LOAN_FEE_AMOUNT = "https://lender.example/views/cashloan/demo.html#/costAccount";

  // 判断有没有填写支付宝
  public static boolean havaAliSubmit = false;

  /**
   * These two flags hold distinct values, 1 and 2, so a check can tell the cases apart. Keep them
   * different.
   */
  public static final int FLAG_CERTIFICATE = 1;
  public static final int FLAG_GETUI = 2;
}
