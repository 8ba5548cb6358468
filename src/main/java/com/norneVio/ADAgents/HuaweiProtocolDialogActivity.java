/*
 * Shows a consent dialog for the app's protocol and holds the app until the user answers. onCreate
 * sizes the window as a centered full-width dialog and puts the app label into the message. It
 * also turns the tail of the bottom text into a link to HuaweiOtherProtocolActivity. Declining
 * stores the choice and ends the process. Agreeing stores it, signals HuaweiInitUtil and closes
 * the dialog. Back presses and touches outside the window do not close it.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.openalliance.ad.R;
import com.norneVio.HuaweiUtils.HuaweiInitUtil;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.selnoVio.VigameLoader;

public class HuaweiProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    private String APP_TITLE = "";
    private Button positiveBtn;
    private Button nagativeBtn;
    private TextView protocolContentTv, protocolTitleTv, protocolBottomTv;

    private boolean isOutOfBounds(Activity activity, MotionEvent event) {

        final int x = (int) event.getX();

        final int y = (int) event.getY();

        final int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();

        final View decorView = activity.getWindow().getDecorView();

        return (x < -slop) || (y < -slop)

                || (x > (decorView.getWidth() + slop))

                || (y > (decorView.getHeight() + slop));

    }

    /**
     * Returns false without calling the Activity default handler, which can finish the activity on
     * a touch outside its window, so such touches neither close the dialog nor get consumed.
     */
    @Override

    public boolean onTouchEvent(MotionEvent event) {

        return false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android 8.0 can reject a fixed orientation request from a non-fullscreen activity such
        // as this dialog window, so the orientation copied from VigameLoader is applied on every
        // other version only.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(VigameLoader.mScreenOrientation);
        }
        setContentView(R.layout.activity_protocol_dialog);
        // Full width with height wrapped to the content and centered, so the layout shows as a
        // dialog over the previous screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        protocolContentTv = findViewById(R.id.tv_msg);
        protocolTitleTv = findViewById(R.id.tv_title);
        protocolBottomTv = findViewById(R.id.tv_msg2);
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // APP_TITLE starts empty, so the label is read on each create; a NameNotFoundException
            // leaves it empty and the format below then inserts an empty name.
            if (TextUtils.isEmpty(APP_TITLE)) {
                APP_TITLE = getResources().getString(labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String showContent = String.format(getResources().getString(R.string.procotol_content), APP_TITLE);
        protocolContentTv.setText(showContent);
        protocolTitleTv.setText(R.string.procotol_title);
        String bottomText = getResources().getString(R.string.procotol_bottom);
        SpannableStringBuilder spanStr = new SpannableStringBuilder(bottomText);
        // Colours and links the characters from the ninth-last up to, but not including, the last
        // one; for a 40-character text that is indices 31 to 38, so the final character stays
        // plain and no underline is drawn.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showOtherProtocol();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0569cc"));
                ds.setUnderlineText(false);
            }
        }, bottomText.length() - 9, (bottomText.length() - 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolBottomTv.setText(spanStr);
        // LinkMovementMethod is what lets taps on the ClickableSpan reach its onClick.
        protocolBottomTv.setMovementMethod(LinkMovementMethod.getInstance());
        nagativeBtn = findViewById(R.id.btn_negative);
        // Tags 1 and 2 pick the branch in onClick; a tag with any other value does nothing there.
        nagativeBtn.setTag(1);
        positiveBtn = findViewById(R.id.btn_positive);
        positiveBtn.setTag(2);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int flag = (int) v.getTag();
        switch (flag) {
            case 1://button-1
                // Decline: the choice is stored, then this dialog and the host activity are
                // finished before System.exit(0) ends the whole process.
                SettingsUtil.getInstance(this).userDecline();
                finish();
                if (VigameLoader.mActivity != null) {
                    VigameLoader.mActivity.finish();
                }
                System.exit(0);
                break;
            case 2://button-2
                // Agree: the stored flag is what HuaweiSplash later reads through isAgreeProtocol,
                // and HuaweiSplash queues its pending splash request with
                // HuaweiInitUtil.addAgreeCallBack while consent is missing.
                SettingsUtil.getInstance(this).userAgree();
                HuaweiInitUtil.agreed();
                finish();
                break;

        }
    }

    //屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so the dialog cannot be skipped; every other key keeps the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转其他协议
     */
    public void showOtherProtocol() {
        // The dialog is not finished, so it stays underneath and the user comes back to answer it.
        Intent intent = new Intent(this, HuaweiOtherProtocolActivity.class);
        startActivity(intent);
    }
}
