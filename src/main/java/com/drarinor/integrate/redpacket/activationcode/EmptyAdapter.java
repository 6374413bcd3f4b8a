/*
 * Placeholder adapter with exactly one row: a TextView built in code that fills the list and shows
 * a centred message saying no codes have been redeemed yet.
 */
package com.drarinor.integrate.redpacket.activationcode;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 空的或默认界面
 */

public class EmptyAdapter extends RecyclerView.Adapter<EmptyAdapter.EmptyViewHolder>
{
    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        TextView textView = new TextView(viewGroup.getContext());
        return new EmptyViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(EmptyViewHolder holder, int position)
    {
        // MATCH_PARENT in both directions, with centre gravity, puts the message in the middle of
        // the whole list area. The text size of 20 is in the default unit, sp.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        holder.textView.setLayoutParams(layoutParams);
        holder.textView.setGravity(Gravity.CENTER);
        holder.textView.setText("您还没有兑换过激活码");
        holder.textView.setTextSize(20);
    }

    @Override
    public int getItemCount()
    {
        return 1;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView textView;

        public EmptyViewHolder(View view)
        {
            super(view);
            textView = (TextView) view;
        }
    }
}
