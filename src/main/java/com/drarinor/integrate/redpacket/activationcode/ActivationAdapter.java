/*
 * Binds a list of ActivationCodeBean rows to RecyclerView items, each showing the code, a brief
 * award text with an optional more link, and a copy button. The adapter registers itself as the
 * click listener on both controls and tells them apart by view id in onClick. While binding, it
 * stores an AdapterTag (award TextView plus position) on the link and the plain position on the
 * button. Clicks are passed to the OnActivationClick set through setOnClick, and only when one is
 * set does the adapter also expand the text or mark the row as copied.
 */
package com.drarinor.integrate.redpacket.activationcode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.integrate.redpacket.bean.ActivationCodeBean;
import com.drarinor.integrate.util.ResourceUtil;

import java.util.List;

/**
 * 激活码列表
 */

public class ActivationAdapter
    extends RecyclerView.Adapter<ActivationAdapter.MyViewHolder> implements View.OnClickListener
{
    /**
     * Held as passed in; getItemCount returns its size, and the positions stored in tags during
     * binding index into it.
     */
    private List<ActivationCodeBean> activationCodeBeanList;
    private Context                  mContext;
    /**
     * Null until setOnClick is called; while null, onClick ignores both the more link and the copy
     * button, including the local text and button changes.
     */
    private OnActivationClick onActivationClick;

    /**
     * Initialize the dataset of the Adapter
     *  @param dataSet Containing the data to populate views to be used by RecyclerView.
     * @param context
     */
    public ActivationAdapter(Context context, List<ActivationCodeBean> dataSet)
    {
        mContext = context;
        activationCodeBeanList = dataSet;
    }

    public void setOnClick(OnActivationClick onClick)
    {
        onActivationClick = onClick;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtil.getLayoutId(
            viewGroup.getContext(), "cxy_activation_code_item"), viewGroup, false);

        // The holder resolves its child views by resource-name ids through ResourceUtil, using the
        // parent's context.
        return new MyViewHolder(view, viewGroup.getContext());
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i)
    {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final ActivationCodeBean codeBean = activationCodeBeanList.get(i);
        // 状态
        myViewHolder.tvState.setText("");
        // 激活码
        myViewHolder.tvActivationCode.setText(codeBean.getCode());
        // 奖励描述
        final String award = codeBean.getBriefDescription();
        // One adapter instance handles every row's link and button, so the row is identified from
        // the tag set next, not from the holder.
        myViewHolder.tvMore.setOnClickListener(this);
        AdapterTag tag = new AdapterTag(myViewHolder.tvAward, i);
        myViewHolder.tvMore.setTag(tag);
        // The more link is shown only when the brief text contains "...": "Gold x100..." shows it,
        // "Gold x100" hides it. Visibility is set in both branches because a recycled holder may
        // carry an earlier row's state, including a link hidden by a previous expand.
        if (!codeBean.getBriefDescription().contains("..."))
        {
            myViewHolder.tvMore.setVisibility(View.GONE);
        }
        else
        {
            myViewHolder.tvMore.setVisibility(View.VISIBLE);
        }
        // Setting the brief text on every bind also undoes any expansion that onClick made when
        // this holder is reused.
        myViewHolder.tvAward.setText(award);

        // 复制按钮
        myViewHolder.btnCopy.setOnClickListener(this);
        myViewHolder.btnCopy.setTag(i);
        // Resetting the label to "复制" before triggerEnable re-enables the button, since a recycled
        // holder may still show "已复制" from an earlier copy.
        myViewHolder.btnCopy.setText("复制");
        triggerEnable(myViewHolder.btnCopy);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount()
    {
        return activationCodeBeanList.size();
    }

    @Override
    public void onClick(View view)
    {
        // Only the more link and the copy button register this listener; each branch checks the id
        // and does nothing when no OnActivationClick is set.
        if (view.getId() == ResourceUtil.getId(mContext, "cxy_tv_activation_more"))
        {
            if (onActivationClick != null)
            {
                AdapterTag tag = (AdapterTag) view.getTag();
                onActivationClick.onClick(ActivationClickType.TYPE_MORE, tag.getPosition());

                // Expands in place: the brief text in the tagged TextView is replaced by the same
                // row's full description, then the link is hidden so it cannot be pressed again.
                String desc = activationCodeBeanList.get(tag.getPosition()).getDescription();
                tag.getTextView().setText(desc);
                view.setVisibility(View.GONE);
            }
        }
        if (view.getId() == ResourceUtil.getId(mContext, "cxy_activation_btn_copy"))
        {
            if (onActivationClick != null)
            {
                ActivationClickType clickType = ActivationClickType.TYPE_COPY;
                // The tag is the Integer set in onBindViewHolder, unboxed here.
                int position = (int) view.getTag();
                onActivationClick.onClick(clickType, position);

                // With the label changed to "已复制", triggerEnable keeps the button disabled until
                // the row is bound again.
                view.setEnabled(false);
                ((Button) view).setText("已复制");
                triggerEnable(((Button) view));
            }
        }
    }

    /**
     * Derives the enabled state from the label alone. The button is enabled only when its text is
     * exactly "复制", so "已复制" gives false. A null button is ignored.
     */
    private void triggerEnable(Button view)
    {
        if (view == null)
        {
            return;
        }
        String text = view.getText().toString();

        boolean enable = TextUtils.equals("复制", text);
        view.setEnabled(enable);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvActivationCode;
        public TextView tvState;
        public TextView tvAward;
        public TextView tvMore;
        public Button   btnCopy;

        /**
         * Each child is looked up by its resource-name id; if the layout lacks one, findViewById
         * leaves that field null.
         */
        public MyViewHolder(View view, Context context)
        {
            super(view);
            tvActivationCode = (TextView) view.findViewById(ResourceUtil.getId(context, "cxy_tv_activation_code"));
            tvState = (TextView) view.findViewById(ResourceUtil.getId(context, "cxy_activation_state"));
            tvAward = (TextView) view.findViewById(ResourceUtil.getId(context, "cxy_tv_activation_award"));
            tvMore = (TextView) view.findViewById(ResourceUtil.getId(context, "cxy_tv_activation_more"));
            btnCopy = (Button) view.findViewById(ResourceUtil.getId(context, "cxy_activation_btn_copy"));
        }
    }
}
