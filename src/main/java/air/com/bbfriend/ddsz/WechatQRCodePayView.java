/*
 * Adds nothing to PrivacyPolicyView, so the pay page is loaded through the inherited load method,
 * with JavaScript on and links kept inside the view.
 */
package air.com.bbfriend.ddsz;

import android.content.Context;
import android.util.AttributeSet;

import org.cocos2dx.lua.PrivacyPolicyView;

/**
 * The QR-code pay page's view: the same in-app browser view as the policy pages.
 */
public class WechatQRCodePayView extends PrivacyPolicyView {

    public WechatQRCodePayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
