/*
 * Shows a grid of decoration drawables and returns the chosen one to the activity that started it.
 * Each grid item is a map that holds one drawable resource ID, which SimpleAdapter binds to the
 * item's ImageView. A tap sends that ID back under "ResIDSel" and finishes the activity; Back
 * sends R.drawable.empty instead.
 */
package com.wd.camera3dVRFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ObjectSelectActivity extends Activity {
	
	private int objectImages[] = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.object_select);
		// 将所有选择的嵌入图形资源包括在图像资源数组中
		objectImages = new int[] { R.drawable.moustache, R.drawable.stars,
				R.drawable.sunglass_m, R.drawable.sunglass_w,
				R.drawable.heart1, R.drawable.tie, R.drawable.sword,
				R.drawable.hair, R.drawable.rainbow, R.drawable.smileface,
				R.drawable.hat, R.drawable.butterfly, R.drawable.sunglass,
				R.drawable.catface, R.drawable.bubble, R.drawable.flamer, 
				R.drawable.bomb,R.drawable.umbre,R.drawable.clouds,R.drawable.sun};
		GridView gridView = (GridView) findViewById(R.id.gridview);
		ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
		// The maps are built in array order, so a grid position is also the index into
		// objectImages that the click listener uses.
		for (int i = 0; i < objectImages.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", objectImages[i]);
			imageItem.add(map);
		}
		SimpleAdapter objectAdapter = new SimpleAdapter(this, imageItem,
				R.layout.object_select_item,
				new String[] { "itemImage" }, new int[] { R.id.itemImage });
		gridView.setAdapter(objectAdapter);
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, // 被点击的AdapterView
				View view, // 该表项的视图
				int position, // 被选中表项在listener中的标号 
				long id) { //被选中表项的行号
			// The position comes straight from the grid, so it always lies within objectImages.
			int resId = objectImages[position];
			Intent intent = new Intent();
			intent.putExtra("ResIDSel", resId);
			// 返回Intent数据到主Activity
			setResult(Activity.RESULT_OK, intent);
			// 关闭对象选择Activity
			finish();
		}
	}

	// 重载虚拟键Back，返回主Activity
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Back also reports RESULT_OK, so the caller can tell a cancel from a pick only by this
		// empty drawable ID.
		intent.putExtra("ResIDSel", R.drawable.empty);
		// 返回Intent数据到主Activity
		setResult(Activity.RESULT_OK, intent);
		// 关闭对象选择Activity
		finish();
		super.onBackPressed();
	}

}
