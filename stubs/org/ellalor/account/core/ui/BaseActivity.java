/*
 * Stand-in for the account SDK's base screen: a plain Activity (the SDK's sign-in checks are not
 * rebuilt).
 */
package org.ellalor.account.core.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
