/*
 * Shows the text of the license_Invmate.txt asset under a titled header, and opens
 * UserRegisterActivity when the agree button is clicked. addEvent depends on initView having bound
 * btnAgree first.
 */
package com.ixralin.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixralin.Invmate.R;
import com.ixralin.base.LibNewActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LicenseAgreementActivity extends LibNewActivity {
    Button btnCancel;
    Button btnAgree;
    TextView tvTitle;

    @Override
    public int getContentViewId() {
        return R.layout.license_agreement;
    }

    @Override
    public boolean loadScope(Bundle bundle) {
        return true;
    }

    @Override
    public void addEvent() {
        // Only the agree button gets a listener, so onClick treats every click as agreement.
        btnAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        goActicity(UserRegisterActivity.class, getString(R.string.license_agreement));
    }

    @Override
    public void initView() {
        btnCancel = (Button) findViewById(R.id.LeftButton);
        btnAgree = (Button) findViewById(R.id.RightButton);
        tvTitle = (TextView) findViewById(R.id.Title);

        btnCancel.setText(getString(R.string.goback));
        btnAgree.setText(getString(R.string.agree));
        tvTitle.setText(getString(R.string.license_agreement));

        TextView tv = (TextView) findViewById(R.id.mv);
        AssetManager am = getAssets();
        try {
            // An IOException from opening the asset is only logged, and the text view keeps its
            // layout content.
            tv.setText(readStream(am.open("license_Invmate.txt")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stream into memory in 10 KB chunks and decodes it with the platform default
     * charset. A read error returns whatever was read up to that point.
     */
    private String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 10];
        int len;
        try {
            while ((len = is.read(buffer)) != -1) {
                bo.write(buffer, 0, len);
            }
            // Both streams are closed only when reading finishes without an exception.
            bo.close();
            is.close();
        } catch (IOException e) {}
        return bo.toString();
    }

}
