/*
 * Shows a themed dialog for choosing a cancellation reason. Three option views act as a
 * single-choice group: the tapped one is highlighted and its text is stored in mainThing, while
 * the public note field holds free text for callers to read. Callers attach positive and negative
 * listeners through chained setters. The ok and cancel views call their listener, if one is set,
 * and then dismiss the dialog. The views exist only after onCreate binds the layout, so onClick
 * and reverseView depend on onCreate having run.
 */
package com.galronix.communitystaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galronix.communitystaff.R;

public class CancelOrderDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept to resolve the highlight drawables and colors in onClick and reverseView.
     */
    Context context;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.youshi)
    TextView youshi;
    @BindView(R.id.laibuji)
    TextView laibuji;
    @BindView(R.id.bushufu)
    TextView bushufu;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.note)
    public EditText note;
    /**
     * Text of the most recently tapped option; if no option is tapped before ok, it keeps its
     * initial value.
     */
    public String mainThing = "";

    /**
     * Either listener may be null; the ok and cancel handlers check before calling.
     */
    View.OnClickListener negativeListener, positiveListener;

    public CancelOrderDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_cancel_order_dialog);
        // Binding must follow setContentView because the lookups search the dialog's content; it
        // also wires the three option clicks to onClick.
        ButterKnife.bind(this);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                // The dialog is dismissed only after the listener runs, so the listener can still
                // read mainThing and note.
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                dismiss();
            }
        });

    }

    /**
     * Every click first resets all three options and then highlights only the tapped one. For
     * example, tapping youshi and then laibuji leaves only laibuji highlighted, and mainThing
     * holds laibuji's text. Any other id only resets the styles.
     */
    @OnClick({R.id.youshi, R.id.laibuji, R.id.bushufu})
    @Override
    public void onClick(View v) {
        reverseView();
        switch (v.getId()) {
            case R.id.youshi:
                youshi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_pre_bg));
                youshi.setTextColor(context.getResources().getColor(R.color.colorTheme));
                mainThing = youshi.getText().toString();
                break;
            case R.id.laibuji:
                laibuji.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_pre_bg));
                laibuji.setTextColor(context.getResources().getColor(R.color.colorTheme));
                mainThing = laibuji.getText().toString();
                break;
            case R.id.bushufu:
                bushufu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_pre_bg));
                bushufu.setTextColor(context.getResources().getColor(R.color.colorTheme));
                mainThing = bushufu.getText().toString();
                break;
        }
    }

    /**
     * Puts all three options back to the normal background and lightBlack text so that at most one
     * looks selected after onClick.
     */
    private void reverseView() {
        youshi.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_nomal_bg));
        laibuji.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_nomal_bg));
        bushufu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cancel_item_nomal_bg));

        youshi.setTextColor(context.getResources().getColor(R.color.lightBlack));
        laibuji.setTextColor(context.getResources().getColor(R.color.lightBlack));
        bushufu.setTextColor(context.getResources().getColor(R.color.lightBlack));
    }

    /**
     * Returns this so calls can chain, as in new
     * CancelOrderDialog(ctx).setPositiveButton(a).setNegativeButton(b).show(); the listener is
     * read at click time, so setting it after onCreate also works.
     */
    public CancelOrderDialog setPositiveButton(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public CancelOrderDialog setNegativeButton(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }
}
