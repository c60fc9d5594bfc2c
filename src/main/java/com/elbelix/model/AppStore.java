package com.elbelix.model;

/**
 * Top-up types that the top-up chooser stores in XiXiUser.
 */
public class AppStore {

	public static final int TOPUP_PAY_MOL_PIN = 1;

	public static final int TOPUP_PAY_MOL_WALLET = 2;
}
