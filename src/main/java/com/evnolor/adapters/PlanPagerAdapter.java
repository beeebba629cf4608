package com.evnolor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evnolor.R;
import com.evnolor.models.Plan;

import java.util.ArrayList;

/**
 * One card per subscription plan (period and price); tapping a card picks that plan.
 */
public class PlanPagerAdapter extends PagerAdapter {

    public interface OnPlanClickListener {
        void onPlanSelected(Plan plan);
    }

    private final Context context;
    private final ArrayList<Plan> plans;
    private OnPlanClickListener listener;

    public PlanPagerAdapter(Context context, ArrayList<Plan> plans) {
        this.context = context;
        this.plans = plans;
    }

    public void setOnPlanClickListener(OnPlanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Plan plan = plans.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.plan_page, container, false);
        ((TextView) page.findViewById(R.id.txtPlanPeriod)).setText(plan.getPeriodLabel());
        ((TextView) page.findViewById(R.id.txtPlanPrice)).setText(plan.getCurrencyCode() + " " + plan.getPrice());
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPlanSelected(plan);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
