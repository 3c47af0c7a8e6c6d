/*
 * Offers the same serial-and-password step as InputTerminalSerialnoPasswordActivity, built on
 * LibNewActivity's hooks for layout, views and click handling. The scan button empties the
 * AppPrefs barcode slot and opens CaptureActivity, and onActivityResult copies a non-empty result
 * into the serial field. Next checks for a 22-character serial and asks for confirmation in a
 * dialog; OK then runs showNext, which saves the serial and starts NetSet2Activity with the
 * serial, version and password. Unlike the other screen, input is trimmed, no saved password is
 * looked up and nothing advances automatically after a scan.
 */
package com.ixralin.activity.net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixralin.Invmate.R;
import com.ixralin.activity.CaptureActivity;
import com.ixralin.activity.MyDialog;
import com.ixralin.base.LibNewActivity;
import com.ixralin.util.AppPrefs;

/**
 * 网络设置页面：输入终端序列号及连接密码
 */
public class NetSet1Activity extends LibNewActivity {

    Button btnScanningEquipment;
    EditText etTerminalSerialNumber;
    EditText etTerminalPassword;
    /**
     * Set by showDialog before the dialog appears and read by showNext after OK, so showNext
     * always gets a serial that has already been validated.
     */
    String serialNo;// 网关SN序列号

    @Override
    public void initView() {
        btnScanningEquipment = (Button) findViewById(R.id.btnScanningEquipment);
        etTerminalSerialNumber = (EditText) findViewById(R.id.etTerminalSerialNumber);
        etTerminalPassword = (EditText) findViewById(R.id.etTerminalPassword);

        setLeftText(getString(R.string.btn_up_step));
        setRightText(getString(R.string.btn_next_step));
        setTitle(getString(R.string.network));
    }

    @Override
    public void addEvent() {
        RightButton.setOnClickListener(this);
        btnScanningEquipment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.RightButton:
            showDialog();
            break;
        case R.id.btnScanningEquipment:
            scanSN();
            break;

        default:
            break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.input_terminal_serialno_password;
    }

    /**
     * Reads the barcode slot whatever the request or result code is. Returning from
     * NetSet2Activity (request 0) therefore refills the field with the serial that showNext saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String barcode = AppPrefs.getBarcode(NetSet1Activity.this);
        if (barcode != null) {
            if (!barcode.equals("")) {
                etTerminalSerialNumber.setText(barcode);
            }
        }

    }

    @Override
    public boolean loadScope(Bundle bundle) {
        return true;
    }

    public void scanBoxWifi() {

    }

    void scanSN() {
        // Emptying the slot first means a cancelled scan leaves an empty value, which
        // onActivityResult ignores.
        AppPrefs.saveBarcode(NetSet1Activity.this, "");
        Intent intent = new Intent(NetSet1Activity.this,
                CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("code", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    void showDialog() {
        // Trimmed first, so a 22-character serial with surrounding spaces still passes the length
        // check.
        serialNo = etTerminalSerialNumber.getText().toString().trim();
        if (serialNo == null) {
            showMsg(getString(R.string.prompt_input_bottom_sn_error));
            etTerminalSerialNumber.setText("");
            etTerminalSerialNumber.requestFocus();
            return;
        }
        // Exactly 22 characters are required; anything else clears the field and refocuses it.
        if (serialNo.length() != 22) {
            showMsg(getString(R.string.prompt_input_bottom_sn_error));
            etTerminalSerialNumber.setText("");
            etTerminalSerialNumber.requestFocus();
            return;
        }
        // A confirmation step: Cancel only dismisses the dialog and keeps the input, while OK
        // dismisses it and continues to showNext.
        final MyDialog dialog = new MyDialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog);
        dialog.show();
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_button_cancel);
        Button okButton = (Button) dialog.findViewById(R.id.dialog_button_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showNext();
            }
        });
    }

    void showNext() {
        String password = etTerminalPassword.getText().toString().trim();

        String strVersion = "1.0";

        AppPrefs.saveBarcode(NetSet1Activity.this, serialNo);

        // An empty password becomes the same default that InputTerminalSerialnoPasswordActivity
        // uses.
        if (password.length() <= 0)
            password = "12345678";

        // With the version fixed at "1.0", promptFlag is set false here, the opposite of
        // InputTerminalSerialnoPasswordActivity.
        if ("1.0".equals(strVersion)) {
            AppPrefs.promptFlag = false;
        } else {
            AppPrefs.promptFlag = true;
        }

        Intent intent = new Intent();
        intent.setClass(this, NetSet2Activity.class);
        Bundle bundle = new Bundle();
        // Same extra keys as the other screen, matching what NetSet2Activity reads.
        bundle.putSerializable("SERIALNO", serialNo);
        bundle.putSerializable("VERSION", strVersion);
        bundle.putSerializable("PASSWORD", password);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

}
