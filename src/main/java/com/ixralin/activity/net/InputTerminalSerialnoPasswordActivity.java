/*
 * Collects a 22-character terminal serial number and a password, either typed or returned by a
 * barcode scan, and forwards them to NetSet2Activity. The scanned value travels through the
 * AppPrefs barcode slot. The scan button clears that slot and launches CaptureActivity. onResume
 * then reads the slot back and fills the fields, and it runs clickNext on its own only when the
 * scan flag is set and the value has 22 characters. clickNext prefers any password that
 * ApplianceStore holds under the serial's last six characters, lowercased, over the typed one. The
 * slot is cleared on create and on destroy, so a value left from an earlier visit does not fill
 * the form.
 */
package com.ixralin.activity.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.storage.ApplianceStore;
import com.ixralin.Invmate.R;
import com.ixralin.activity.CaptureActivity;
import com.ixralin.util.AppPrefs;
import com.ixralin.util.ToastUtil;

/**
 * 网络设置：输入终端序列号与密码页面
 */
public class InputTerminalSerialnoPasswordActivity extends Activity
{
    private Button btnLeft = null;
    private Button btnRight = null;
    private Button btnScanningEquipment = null;
    private EditText etTerminalSerialNumber = null;
    private EditText etTerminalPassword = null;
    private TextView tvTitle = null; // 标题
    private RelativeLayout rlHead = null;
    private TextView tvAutoCodeInstructions = null;
    /**
     * Set only by the scan button and cleared in every onResume after the scan returns, so typed
     * input never auto-advances.
     */
    boolean m_bScanSuccess = false;

    /**
     * Must run after setContentView because it looks views up. It wires the listeners, sets the
     * header background and button labels, and fills the password field with the default that
     * clickNext also uses for an empty password.
     */
    public void InitView()
    {
        findViewsById();
        InitialEvents();
        
        rlHead.setBackgroundResource(R.drawable.navigationbar1);
        btnLeft.setText(getString(R.string.btn_up_step));
        btnRight.setText(getString(R.string.btn_next_step));
        
        Intent intent = getIntent();
        if (intent.hasExtra("title"))
        {
            intent.getStringExtra("title");
        }
        tvTitle.setText(getString(R.string.network));
        etTerminalPassword.setText("12345678");
    }

    public void InitialEvents()
    {
        btnLeft.setOnClickListener(clickEdit);
        btnRight.setOnClickListener(clickOk);
        btnScanningEquipment.setOnClickListener(clickScanningEquipment);
    }

    /**
     * The left button works as a back step: finishing returns to whatever screen started this one.
     */
    public View.OnClickListener clickEdit = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            InputTerminalSerialnoPasswordActivity.this.finish();
        }
    };

    public View.OnClickListener clickOk = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            InputTerminalSerialnoPasswordActivity.this.clickNext();
        }
    };

    /**
     * Requires a serial of exactly 22 characters. On failure it shows a toast, empties the field
     * and refocuses it, and nothing is saved or started. On success it saves the serial, settles
     * the password and hands off to gotoNewNet.
     */
    @SuppressLint("DefaultLocale")
    public void clickNext()
    {
        String serialNo = etTerminalSerialNumber.getText().toString();
        if (serialNo == null)
        {
            ToastUtil.showToast(this, getString(R.string.prompt_input_bottom_sn_error));
            etTerminalSerialNumber.setText("");
            etTerminalSerialNumber.requestFocus();
            return;
        }
        // Only length 22 passes; a 21- or 23-character entry is rejected and cleared.
        if (serialNo.length() != 22)
        {
            ToastUtil.showToast(this, getString(R.string.prompt_input_bottom_sn_error));
            etTerminalSerialNumber.setText("");
            etTerminalSerialNumber.requestFocus();
            return;
        }
        String password = etTerminalPassword.getText().toString();
        // Stores the serial in the barcode slot so the field is refilled in onResume after
        // returning from NetSet2Activity. That refill does not advance again, because the scan
        // flag is false by then.
        AppPrefs.saveBarcode(InputTerminalSerialnoPasswordActivity.this, serialNo);

        // An empty password falls back to the same default the field starts with.
        if (password.length() <= 0)
            password = "12345678";

        // The length is 22 here, so substring(16, 22) takes the last six characters. For example,
        // a serial ending "AB12CD" is looked up under "ab12cd".
        int index = serialNo.length();
        // 以序列号后6位查找已保存的密码
        String savedPassword = (String) ApplianceStore.getValue(this, getPackageName(), serialNo.toLowerCase().substring(index - 6, index));
        // A non-empty saved password overrides the typed one and is written back into the field so
        // the user sees what is sent.
        if (savedPassword != null)
        {
            if (!"".equals(savedPassword))
            {
                etTerminalPassword.setText(savedPassword);
                password = savedPassword;
            }
        }

        // This screen always sends version "1.0".
        gotoNewNet(serialNo, "1.0", password);
    }

    public void findViewsById()
    {
        rlHead = (RelativeLayout) findViewById(R.id.rlHead);
        btnLeft = (Button) findViewById(R.id.LeftButton);
        btnRight = (Button) findViewById(R.id.RightButton);
        tvTitle = (TextView) findViewById(R.id.Title);
        btnScanningEquipment = (Button) findViewById(R.id.btnScanningEquipment);
        etTerminalSerialNumber = (EditText) findViewById(R.id.etTerminalSerialNumber);
        etTerminalPassword = (EditText) findViewById(R.id.etTerminalPassword);
        tvAutoCodeInstructions = (TextView) findViewById(R.id.tvAutoCodeInstructions);
    }

    /**
     * 跳转到第二个获取网络界面
     */
    public void gotoNewNet(String serialno, String version, String password)
    {
        // Static flag shared with NetSet1Activity, which sets it false for the same version.
        AppPrefs.promptFlag = true;

        Intent intent = new Intent();
        intent.setClass(this, NetSet2Activity.class);
        Bundle bundle = new Bundle();
        // These keys must match the ones NetSet2Activity reads in its initView.
        bundle.putSerializable("SERIALNO", serialno);
        bundle.putSerializable("VERSION", version);
        bundle.putSerializable("PASSWORD", password);
        intent.putExtras(bundle);

        // This class has no onActivityResult, so on return only onResume runs.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.input_terminal_serialno_password);

        // Clears any barcode left from another screen so the first onResume does not fill the form
        // with it.
        AppPrefs.saveBarcode(InputTerminalSerialnoPasswordActivity.this, "");

        InitView();
    }

    @Override
    public void onDestroy()
    {
        AppPrefs.saveBarcode(InputTerminalSerialnoPasswordActivity.this, "");

        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A non-empty barcode must have at least six characters for the substring below. Its saved
        // password, if any, is shown, and the field is filled whether or not the scan flag is set.
        String barcode = AppPrefs.getBarcode(InputTerminalSerialnoPasswordActivity.this);
        if (barcode != null)
        {
            if (!barcode.equals(""))
            {
                int length = barcode.length();
                String savedPassword = (String) ApplianceStore.getValue(this, getPackageName(),
                        barcode.toLowerCase().substring(length - 6, length));

                if (savedPassword != null)
                {
                    if (!"".equals(savedPassword))
                    {
                        etTerminalPassword.setText(savedPassword);
                    }
                }

                etTerminalSerialNumber.setText(barcode);

            }
        }
        this.tvAutoCodeInstructions.setVisibility(View.INVISIBLE);
        boolean bNext = false;
        if (barcode != null)
        {
            // Auto-advance happens only after a scan: a 22-character result goes straight through
            // clickNext to NetSet2Activity. A 20-character scan only fills the field.
            if (barcode.length() == 22 && m_bScanSuccess)
            {
                etTerminalSerialNumber.setText(barcode);
                m_bScanSuccess = false;
                bNext = true;
                clickNext();
            }
        }
        // Reset on every resume, so a later return from NetSet2Activity, or from a cancelled scan,
        // never triggers another automatic step.
        m_bScanSuccess = false;
        // The keyboard is hidden only when staying on this screen; when advancing, the next
        // activity takes over.
        if (!bNext)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etTerminalSerialNumber.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etTerminalPassword.getWindowToken(), 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    public View.OnClickListener clickScanningEquipment = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // The flag is set before launching the scanner, and the barcode slot is emptied so
            // that onResume sees only what this scan returns.
            m_bScanSuccess = true;
            AppPrefs.saveBarcode(InputTerminalSerialnoPasswordActivity.this, "");
            Intent intent = new Intent(InputTerminalSerialnoPasswordActivity.this, CaptureActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("code", 1);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    };
}
