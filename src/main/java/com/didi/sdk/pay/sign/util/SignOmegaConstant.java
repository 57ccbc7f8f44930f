/*
 * Groups string names for credit card tracking into two nested holders. EventId lists event names
 * for exposures and clicks on the card add, bind and unbind screens. EventKey lists parameter keys
 * that can go with those events, such as the reason a card is invalid and city or passenger ids.
 */
package com.didi.sdk.pay.sign.util;

@Deprecated
public class SignOmegaConstant {

	/**
	 * Event names, one per tracked exposure or click. Each value is the lower-case form of its
	 * constant name, apart from the unbind confirm event, whose value has no underscore between
	 * "unbind" and "confirm".
	 */
	public static class EventId{
		/**
		 * 信用卡添加页”是否添加信用卡“弹层曝光
		 */
		public static final String PAS_CREDITCARD_OPEN_CK = "pas_creditcard_open_ck";

		/**
		 * 信用卡添加页”是否添加信用卡“弹层点击
		 */
		public static final String PAS_CREDITCARD_RETURN_CK = "pas_creditcard_return_ck";

		/**
		 * 信用卡拍照页页失败弹层曝光
		 */
		public static final String PAS_CREDITCARD_ERR = "pas_creditcard_err";

		/**
		 * 信用绑定成功曝光
		 */
		public static final String PAS_CREDITCARD_SUC_CK = "pas_creditcard_suc_ck";

		/**
		 * 第一次点击 ”下一步“ 图标点击(只在无效的卡的时候打点)
		 */
		public static final String PAS_CREDITCARD_NEXT_CK = "pas_creditcard_next_ck";

		/**
		 * 卡号输入框点击
		 */
		public static final String PAS_CREDITCARD_CARDNUMBER_CK = "pas_creditcard_cardnumber_ck";

		/**
		 * 命名输入框点击
		 */
		public static final String PAS_CREDITCARD_LASTNAME_CK = "pas_creditcard_lastname_ck";
		/**
		 * 解绑确认点击
		 */
		public static final String PAS_CREDITCARD_UNBIND_CONFIRM_CK = "pas_creditcard_unbindconfirm_ck";

		/**
		 * 有效期点击
		 */
		public static final String PAS_CREDITCARD_VALIDITY_CK = "pas_creditcard_validity_ck";

		/**
		 * cvv点击
		 */
		public static final String PAS_CREDITCARD_VCODE_CK = "pas_creditcard_vcode_ck";

		/**
		 * 姓名输入框点击
		 */
		public static final String PAS_CREDITCARD_FIRSTNAME_CK = "pas_creditcard_firstname_ck";
	}

	/**
	 * Parameter keys paired with event names. Each value is the lower-case form of its constant
	 * name.
	 */
	public static class EventKey{

		/**
		 * 信用卡藐视无效的原因（卡号不足16位）无效卡时候，埋点
		 */
		public static final String INVALID_CARD_NO_LENGTH = "invalid_card_no_length";

		/**
		 * 信用卡藐视无效的原因（cvv不足3位）无效卡时候，埋点
		 */
		public static final String INVALID_CVV = "invalid_cvv";
		
		/**
		 * 信用卡藐视无效的原因（信用卡输入的日期不正确）无效卡时候，埋点
		 */
		public static final String INVALID_VALIDATION_DATE = "invalid_validation_date";
		
		/**
		 * detstroy打点的方法名
		 */
		public static final String DESTROY_METHOD = "destroy_method";
		
		/**
		 * 城市ID
		 */
		public static final String CITY_ID = "city_id";
		
		/**
		 * 乘客ID
		 */
		public static final String PASSENGER_ID = "passenger_id";

		/**
		 * 信用卡藐视无效 无效的原因（卡号不足16位）
		 */
		public static final String INVALID_CARD_NO = "invalid_card_no";
	}
}
