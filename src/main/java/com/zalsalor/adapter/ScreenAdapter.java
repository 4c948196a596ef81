/*
 * Feeds a two-level filter list: a product-category heading and a price heading, each expanding
 * into a fixed list of text options. Group rows and child rows are inflated from the same layout
 * and told apart only by the styling and holder fields each view method sets. The only changing
 * state is selectMap, which selectchildItem writes and getChildView reads to tick one option per
 * group. The context must be an Activity, because both view methods cast it for FontManager.
 */
package com.zalsalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsalor.activity.R;
import com.zalsalor.base.utils.FontManager;

import java.util.HashMap;
import java.util.Map;

/**商品筛选适配
 */
public class ScreenAdapter extends BaseExpandableListAdapter {

    /**
     * Shared by both row kinds: group rows fill text, llAll and ivArrow, while child rows fill
     * text and ivSelectsd.
     */
    class ViewHolder {
        private TextView text;
        private LinearLayout llAll;
        private ImageView ivArrow;
        private ImageView ivSelectsd;
    }

    private String[] groups = { "商品分类", "价格" };
    /**
     * Indexed as childs[group][child] in step with groups, so group 0 has nine category options
     * and group 1 has six price options.
     */
    private String[][] childs = {
            { "全部", "休闲零食", "粮油酱醋", "特产干货", "酒水饮料", "家庭清洁",
                    "家具用品", "进口食品", "美容护肤" },
            { "10元以下", "20元以下", "50元以下", "100元以下", "200以下", "1000以下" } };
    private Context context;
    /**
     * Maps a group index to its chosen child index. The constructor seeds every group with 0, so
     * before any choice the first option of each group shows as selected.
     */
    private Map<Integer, Integer> selectMap = new HashMap<Integer, Integer>();

    public ScreenAdapter(Context context) {
        this.context = context;

        for (int i = 0; i < groups.length; i++) {
            selectMap.put(i, 0);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childs[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childs[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        FontManager.changeFonts(parent, (Activity)context);
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_lv_screen, null);
            vh = new ViewHolder();
            vh.text = (TextView) convertView.findViewById(R.id.text);
            vh.llAll = (LinearLayout) convertView.findViewById(R.id.llAll);
            vh.ivArrow = (ImageView) convertView.findViewById(R.id.arrows);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Every visual property is set on each call because a recycled row keeps whatever the
        // previous binding gave it.
        vh.text.setTextSize(16);
        vh.text.setText(getGroup(groupPosition).toString());
        vh.text.setBackgroundColor(context.getResources().getColor(R.color.white));
        vh.text.setPadding(10, 0, 0, 0);

        vh.llAll.setVisibility(View.VISIBLE);

        if (isExpanded) {
            // 根据展开或收起显示不同方向的箭头
            vh.ivArrow.setImageResource(R.drawable.arrows_up);
        } else {
            vh.ivArrow.setImageResource(R.drawable.arrows_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        FontManager.changeFonts(parent, (Activity)context);
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_lv_screen, null);
            vh = new ViewHolder();
            vh.text = (TextView) convertView.findViewById(R.id.text);
            vh.ivSelectsd = (ImageView) convertView.findViewById(R.id.ivSelectsd);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Child rows are set apart from group rows by a smaller text size, a deeper left padding
        // and the activity background colour.
        vh.text.setTextSize(15);
        vh.text.setPadding(21, 0, 0, 0);
        vh.text.setBackgroundColor(context.getResources().getColor(R.color.activity_bg));
        vh.text.setText(getChild(groupPosition, childPosition).toString());
        // Only the pass where i equals groupPosition acts, so this compares the unboxed
        // selectMap.get(groupPosition) with childPosition. For example, after selectchildItem(1,
        // 2) the 50元以下 row shows the tick and the other price rows hide it.
        for (int i = 0; i < selectMap.size(); i++) {
            if (i == groupPosition) {
                if (selectMap.get(i) == childPosition) {
                    vh.ivSelectsd.setVisibility(View.VISIBLE);
                } else {
                    vh.ivSelectsd.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void selectGroupItem(int groupPosition) {

    }

    /**
     * Replaces the earlier choice for that group. The tick moves only when the list next calls
     * getChildView.
     */
    public void selectchildItem(int groupPosition, int childPosition) {
        selectMap.put(groupPosition, childPosition);

    }

}
