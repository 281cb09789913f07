/*
 * Pop-up picker that returns the number from the "calledPhone" extra, unchanged, in a result
 * intent and then finishes. The caller tells the two choices apart only by result code: 4321 for
 * companyCall and 1234 for localCall.
 */
package com.minebex.vcloudpro.ui.DialUp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lormeza.base.ui.BasePopActivity;
import com.lormeza.vcloud.pro.R;

/**
 * 拨打之前弹框选择拨打方式
 */
public class CallTypeSelectorAct extends BasePopActivity{
    private String calledPhone = "";
    public void companyCall(View view) {
        Intent intent = new Intent();
        intent.putExtra("calledPhone",calledPhone);
        setResult(4321,intent);
        finish();
    }

    public void localCall(View view) {
        Intent intent = new Intent();
        intent.putExtra("calledPhone",calledPhone);
        setResult(1234,intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_call_type);
        // A missing extra gives null, and that null is handed back as is.
        calledPhone = getIntent().getStringExtra("calledPhone");
    }
}
