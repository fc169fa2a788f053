/*
 * Shows a numbered list of one route's steps, read from the intent, with each step's starting
 * place on the line below. It only displays them.
 */
package com.pridenix.catemodule.baidumap;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pridenix.catemodule.R;
import com.pridenix.catemodule.activity.SinoBaseActivity;

import java.util.ArrayList;

/**
 * 路线详情: the steps of one route ("steplist", with "stepstartlist" the place each starts from).
 */
public class RoadDetailsActivity extends SinoBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_details);
		// position is 0-based, so the first walking route is titled 步行方案1; any transit value other
		// than "walk" gives 公交方案.
		mTemplateTitleText.setText(("walk".equals(getIntent().getStringExtra("transit")) ? "步行方案" : "公交方案")
				+ (getIntent().getIntExtra("position", 0) + 1));
		mTemplateRightImg.setVisibility(View.GONE);
		ArrayList<String> steps = getIntent().getStringArrayListExtra("steplist");
		ArrayList<String> starts = getIntent().getStringArrayListExtra("stepstartlist");
		ArrayList<String> rows = new ArrayList<String>();
		// starts must have at least as many entries as steps, because each index reads both; row 1
		// reads "1. " plus the first step, a newline and the first start.
		for (int i = 0; i < steps.size(); i++) {
			rows.add((i + 1) + ". " + steps.get(i) + "\n" + starts.get(i));
		}
		((ListView) findViewById(R.id.road_details_list)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
	}
}
