/*
 * Builds a seller card in code: a square avatar on the left, then a column holding a row (name,
 * type badge, identity text) above one line of score text. setCustomerInfo fills every view from
 * its arguments and sets a click listener that opens the host's user card for the seller id. The
 * card responds to taps only after setCustomerInfo has been called at least once.
 */
package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;

/** The seller's card: avatar, name, type and identity, stars and score, years on the market, reviews. Tap: the user card. */
public class SellerCustomerInfoView extends LinearLayout {
    private final ImageView avatarView;
    private final TextView nameView, identityView, scoreView;
    private final UserTypeViewV5 typeView;

    public SellerCustomerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 44dp converted to pixels; at density 2.0 this is 88 px. The column's left padding is a
        // quarter of this value (22 px at that density).
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(size, size));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setPadding(size / 4, 0, 0, 0);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        nameView = text(context, 0xff333333, 15);
        typeView = new UserTypeViewV5(context);
        identityView = text(context, 0xff999999, 12);
        // setPadding replaces all four sides, so this removes the 12 px right padding that text()
        // set and adds 12 raw pixels on the left.
        identityView.setPadding(12, 0, 0, 0);
        row.addView(nameView);
        row.addView(typeView);
        row.addView(identityView);
        scoreView = text(context, 0xff999999, 12);
        column.addView(row);
        column.addView(scoreView);
        addView(column);
    }

    private static TextView text(Context context, int color, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(color);
        view.setTextSize(sp);
        // Raw pixels, not dp. This right padding keeps neighbouring texts apart until a caller
        // calls setPadding again.
        view.setPadding(0, 0, 12, 0);
        return view;
    }

    public void setCustomerInfo(int identityId, int star5, String score5, String sellerType, String sellerName,
                                String avatar, String joinYear, int cntCommented, final long sellerCustomerId,
                                final String source) {
        ImageLoadManager.loadAvatar(getContext(), avatar, avatarView);
        nameView.setText(sellerName);
        typeView.setInfo(sellerType, 0, sellerCustomerId);
        identityView.setText(UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(identityId));
        StringBuilder sb = new StringBuilder();
        // star5 sets how many of the five stars are filled. For example, 3 gives ★★★☆☆; 0 or less
        // gives five empty stars; 5 or more gives five filled stars.
        for (int i = 0; i < 5; i++) {
            sb.append(i < star5 ? '★' : '☆');
        }
        // The score part and the join-year part are skipped when null or empty. The review count
        // is always appended, so a count of 0 still shows.
        if (!TextUtils.isEmpty(score5)) {
            sb.append(' ').append(score5).append('分');
        }
        if (!TextUtils.isEmpty(joinYear)) {
            sb.append("  入驻").append(joinYear).append('年');
        }
        sb.append("  ").append(cntCommented).append("人评价");
        scoreView.setText(sb);
        // This replaces any earlier listener, so a tap opens the seller from the latest call, with
        // that call's source.
        setOnClickListener(v -> PluginWorkHelper.showUserCard(sellerCustomerId, source));
    }
}
