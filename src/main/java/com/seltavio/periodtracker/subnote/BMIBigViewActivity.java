/*
 * Shows one full-size BMI gauge for a value passed in the launching intent. onCreate builds the
 * gauge view first, then hands it the value, then sets the title, because loadBmiValue uses the
 * bmiView that initView creates.
 */
package com.seltavio.periodtracker.subnote;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.view.BMIBigView;
import com.tiexin.smallyl.R;

public class BMIBigViewActivity extends BaseSettingActivity {
    private LinearLayout bmiLayout;
    private BMIBigView bmiView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_bmi_big_view);
        initView();
        loadBmiValue();
        initData();
    }

    public void initView() {
        bmiLayout = (LinearLayout) findViewById(R.id.bmi_big_view_layout);
        // The gauge is created in code rather than in the layout, and it is stretched to fill the
        // container it is added to.
        bmiView = new BMIBigView(this);
        bmiView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bmiLayout.addView(bmiView);
    }

    public void initData() {
        setActionBarTitle(getString(R.string.bmi));
    }

    public void loadBmiValue() {
        // A missing "bmiValue" extra gives 0, and that 0 is passed to the gauge as is.
        float bmiValue = getIntent().getFloatExtra("bmiValue", 0);
        bmiView.setResult(bmiValue);
        // postInvalidate asks for a redraw so the gauge shows the new result.
        bmiView.postInvalidate();
    }
    @Override
    public void setPageTitle() {
        pageName = "BMI大图页面";
    }
}
