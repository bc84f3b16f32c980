/*
 * Stand-in for the renamed, customised JDAddressSelector (dgonlam.addressselector): a dialog at
 * the bottom of the screen that walks province, city and county from a small address table
 * (no street level, so street is null) and reports the choice.
 */
package dgonlam.addressselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dgonlam.addressselector.model.City;
import dgonlam.addressselector.model.County;
import dgonlam.addressselector.model.Province;

/**
 * Shows itself at once from init, filling the screen width at the given height at the bottom. A
 * tap steps level 0 (provinces from TABLE) to level 1 (that row's cities) to level 2 (the city's
 * counties, split on commas); a county tap reports province, city, county and a null street, then
 * restarts at level 0. tickDrawableRes is ignored.
 */
public class BottomDialog extends Dialog {
    /** province|city:county,county;city:county... */
    private static final String[] TABLE = {
            "福建省|厦门市:思明区,湖里区,集美区,海沧区,同安区,翔安区;福州市:鼓楼区,台江区,仓山区,晋安区;泉州市:鲤城区,丰泽区,洛江区",
            "广东省|广州市:越秀区,海珠区,天河区,白云区;深圳市:福田区,罗湖区,南山区,宝安区",
            "浙江省|杭州市:上城区,拱墅区,西湖区,滨江区;宁波市:海曙区,江北区,鄞州区",
            "北京市|北京市:东城区,西城区,朝阳区,海淀区,丰台区",
            "上海市|上海市:黄浦区,徐汇区,长宁区,静安区,浦东新区",
    };

    private final OnAddressSelectedListener listener;
    private final ArrayAdapter<String> adapter;
    private final TextView title;
    private int level;
    private String[] cities;
    private Province province;
    private City city;

    private BottomDialog(Context context, OnAddressSelectedListener listener, int color, int height) {
        super(context);
        this.listener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        title = new TextView(context);
        title.setPadding(32, 24, 32, 24);
        title.setTextColor(context.getResources().getColor(color));
        root.addView(title);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = height;
        attrs.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attrs);
        showLevel(0);
    }

    public static BottomDialog init(Context context, OnAddressSelectedListener listener, int colorRes,
                                    int tickDrawableRes, int height) {
        BottomDialog dialog = new BottomDialog(context, listener, colorRes, height);
        dialog.show();
        return dialog;
    }

    private void showLevel(int newLevel) {
        level = newLevel;
        adapter.clear();
        if (level == 0) {
            for (String row : TABLE) adapter.add(row.substring(0, row.indexOf('|')));
            title.setText("请选择省份");
        } else if (level == 1) {
            for (String c : cities) adapter.add(c.substring(0, c.indexOf(':')));
            title.setText(province.name);
        }
    }

    private void choose(int position) {
        String item = adapter.getItem(position);
        if (level == 0) {
            province = new Province(item);
            String row = TABLE[position];
            cities = row.substring(row.indexOf('|') + 1).split(";");
            showLevel(1);
        } else if (level == 1) {
            city = new City(item);
            String c = cities[position];
            adapter.clear();
            for (String county : c.substring(c.indexOf(':') + 1).split(",")) adapter.add(county);
            title.setText(province.name + city.name);
            level = 2;
        } else {
            listener.onAddressSelected(province, city, new County(item), null);
            showLevel(0);
        }
    }
}
