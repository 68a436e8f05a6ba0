/*
 * Shows the PortItem list passed in the "PortItem" extra through a PortListAdapter; leaving by the
 * back button or key puts the same list field back under "PortItem" with result code 14 before
 * finishing.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.model.PortItem;
import jp.co.branevan.pjqconnection.ui.adapter.PortListAdapter;

public class InputSourceActivity extends LiveViewerCustomActivity implements View.OnClickListener {
    private TextView titleTxt = null;

    private ImageButton backBtn = null;

    private PortListAdapter portListAdapter = null;
    private ListView portListView = null;

    private List<PortItem> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
        Intent intent = getIntent();
        // Unchecked cast; list is null when the extra is absent.
        list = (List<PortItem>) intent.getSerializableExtra("PortItem");
        setContentView(R.layout.device_port_list);
        bindViews();
        initialization();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes this screen when the application reports it runs in the background.
        if (mPjApplication.isRunInBackground())
            finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        backBtn.setOnClickListener(null);

        // The adapter is detached from the view before its resources are freed.
        portListView.setAdapter(null);
        portListAdapter.freeSrc();
        portListAdapter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The result is set before finish so the caller receives it; the key is still
                // passed to super.
                setResultForActivity();
                finish();
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initialization() {
        titleTxt.setText(getResources().getString(R.string.port_title));
        backBtn.setOnClickListener(this);

        portListAdapter = new PortListAdapter(this, list);
        portListView.setAdapter(portListAdapter);
    }

    private void bindViews() {
        backBtn = findViewById(R.id.back_cancel);
        backBtn.setVisibility(View.VISIBLE);

        titleTxt = findViewById(R.id.title);

        portListView = findViewById(R.id.decive_config_list);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_cancel) {
            setResultForActivity();
            finish();
        }
    }

    /**
     * to save data and send the data to the sender
     */
    private void setResultForActivity() {
        Intent intent = new Intent();

        intent.putExtra("PortItem", (Serializable) list);
        // The list field is sent back, the same one handed to the adapter in initialization.
        setResult(14, intent);
    }
}
