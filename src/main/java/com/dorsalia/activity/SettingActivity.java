/*
 * Runs the user's settings screen. It has three switches for public information, push and email
 * notifications, links to about and terms pages taken from the app configuration, and a sign-out
 * action. onCreate binds the views. initView then shows the legal links that the configuration
 * provides, and loadData sets each switch from the stored user setting before it enables change
 * handling. Each switch change posts one form field to users/setting. On a network failure or a
 * reply other than 200/201, the switch is flipped back with isLoad lowered, so that the revert is
 * not posted again.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dorsalia.data.ConfigurationContent;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserSetting;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MultipartBody;

import timber.log.Timber;

public class SettingActivity extends BaseActivity {

    /**
     * Configuration content ids, matched without regard to case, that pick out the about and terms
     * entries.
     */
    private static final String TERM_CONDITION = "term_condition";
    private static final String ABOUT = "about";

    /**
     * Stays false until loadData has set the initial switch states. onSwitchChanged ignores every
     * event until then, and while a switch whose change failed is put back.
     */
    boolean isLoad = false;

    @BindView(R.id.publicToggle)
    SwitchCompat publicToggle;
    @BindView(R.id.enablePushToggle)
    SwitchCompat enablePushToggle;
    @BindView(R.id.notifyEmailToggle)
    SwitchCompat notifyEmailToggle;
    @BindView(R.id.txtAbout)
    TextView txtAbout;
    @BindView(R.id.txtTermCondition)
    TextView txtTermCondition;
    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.separatorLegal)
    View separatorLegal;
    @BindView(R.id.txtLegal)
    TextView txtLegal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Views must be bound before initView and loadData touch them.
        ButterKnife.bind(this);

        initView();
        // loadData runs last because it sets isLoad only after its setChecked calls, so the
        // initial values are not posted back.
        loadData();
    }

    private void initView() {
        txtToolbarTitle.setText(getString(R.string.settings));

        // The legal header and separator appear only when the configuration has at least one
        // content entry. The about and terms rows are made visible only when an entry with their
        // id is found.
        if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getContent() != null
                && MainApp.getConfiguration().getContent().size() > 0) {

            txtLegal.setVisibility(View.VISIBLE);
            separatorLegal.setVisibility(View.VISIBLE);

            for (ConfigurationContent cc : MainApp.getConfiguration().getContent()) {
                // If several entries share an id, the last one with a non-empty label sets the
                // text.
                if (cc.getId().equalsIgnoreCase(ABOUT)) {
                    txtAbout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(cc.getLabel()))
                        txtAbout.setText(cc.getLabel());
                } else if (cc.getId().equalsIgnoreCase(TERM_CONDITION)) {
                    txtTermCondition.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(cc.getLabel()))
                        txtTermCondition.setText(cc.getLabel());
                }
            }
        }
    }

    private void loadData() {
        UserSetting userSetting = MainApp.getUserSettingData();
        // A missing setting object leaves every switch off. Only the value 1 turns a switch on, so
        // 0 or any other number reads as off.
        publicToggle.setChecked((userSetting != null && userSetting.getPublicInformation() == 1));
        enablePushToggle.setChecked((userSetting != null && userSetting.getPushNotification() == 1));
        notifyEmailToggle.setChecked((userSetting != null && userSetting.getEmailNotification() == 1));

        isLoad = true;
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.txtSignOut)
    public void onLogout() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("");
        alertDialog.setMessage(R.string.logout_confirmation);
        alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Logout happens only from the positive button.
                MainApp.doLogout(activity);
            }
        });

        // The neutral button has an empty handler; clicking it just closes the dialog.
        alertDialog.setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }

    @OnClick({R.id.txtAbout, R.id.txtTermCondition})
    public void onOpenPage(TextView target) {

        // The strings start empty, so a missing configuration or entry still opens the web view,
        // with the fallback title and an empty url and html.
        String title = "";
        String url = "";
        String htmlData = "";

        switch (target.getId()) {
            case R.id.txtAbout:
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getContent() != null) {
                    // As in initView, the last matching entry supplies the label, html and url.
                    for (ConfigurationContent cc : MainApp.getConfiguration().getContent()) {
                        if (cc.getId().equalsIgnoreCase(ABOUT)) {
                            title = cc.getLabel();
                            htmlData = cc.getHtml();
                            url = cc.getUrl();
                        }
                    }
                }

                Intent intent = new Intent(activity, WebViewActivity.class);
                // An empty or null label falls back to the string resource title.
                intent.putExtra("title", TextUtils.isEmpty(title) ? getString(R.string.about_agenda) : title);
                intent.putExtra("url", url);
                intent.putExtra("htmlData", htmlData);
                startActivity(intent);
                break;
            case R.id.txtTermCondition:
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getContent() != null) {
                    for (ConfigurationContent cc : MainApp.getConfiguration().getContent()) {
                        if (cc.getId().equalsIgnoreCase(TERM_CONDITION)) {
                            title = cc.getLabel();
                            htmlData = cc.getHtml();
                            url = cc.getUrl();
                        }
                    }
                }

                Intent intent1 = new Intent(activity, WebViewActivity.class);
                intent1.putExtra("title", TextUtils.isEmpty(title) ? getString(R.string.term_condition) : title);
                intent1.putExtra("url", url);
                intent1.putExtra("htmlData", htmlData);
                startActivity(intent1);
                break;
        }
    }

    @OnCheckedChanged({R.id.publicToggle, R.id.enablePushToggle, R.id.notifyEmailToggle})
    public void onSwitchChanged(SwitchCompat button, boolean isChecked) {
        // Ignores events from loadData's initial setChecked calls and from the reverts in the
        // callbacks below.
        if (!isLoad) return;

        // -1 marks a setting this event did not change. Only the switch that fired gets 0 or 1, so
        // each request carries exactly one setting. For example, turning the push switch on sends
        // _method=PATCH and pushNotification=1.
        int isPublic = -1, isPushNotification = -1, isEmailNotification = -1;

        switch (button.getId()) {
            case R.id.publicToggle:
                isPublic = button.isChecked() ? 1 : 0;
                break;
            case R.id.enablePushToggle:
                isPushNotification = button.isChecked() ? 1 : 0;
                break;
            case R.id.notifyEmailToggle:
                isEmailNotification = button.isChecked() ? 1 : 0;
                break;
        }

        // The request goes out by POST and carries _method=PATCH as a form field.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("_method", "PATCH");

        if (isPublic > -1) builder.addFormDataPart("publicInformation", String.valueOf(isPublic));
        if (isPushNotification > -1) builder.addFormDataPart("pushNotification", String.valueOf(isPushNotification));
        if (isEmailNotification > -1) builder.addFormDataPart("emailNotification", String.valueOf(isEmailNotification));

        MultipartBody requestBody = builder.build();

        RestClientUtils.post(activity, "users/setting", requestBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("USER SETTING Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                // isLoad is lowered around setChecked so the revert does not send another request.
                // The switch returns to the value it had before the user's change.
                isLoad = false;
                button.setChecked(!isChecked);
                isLoad = true;
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                // Only 200 and 201 count as success. Any other code is shown, and the switch is put
                // back to its old state.
                if (code == 200 || code == 201) {
                    Timber.i("USER SETTING Fetch JSONObject response:" + response);
                } else {
                    Timber.e("USER SETTING Failed JSON, code:" + code + ", response:" + response);
                    Utils.showAlert(activity, "", getString(R.string.error));
                    isLoad = false;
                    button.setChecked(!isChecked);
                    isLoad = true;
                }
            }
        });
    }
}
