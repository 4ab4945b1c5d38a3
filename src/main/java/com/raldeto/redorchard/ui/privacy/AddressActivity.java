/*
 * Lets the user view and edit a stored contact record made of a name, a phone number and two
 * address fields. onCreate binds the four text fields and fills them from UserPersist.loadAddress
 * when a record exists. The save button builds a new ContactAddress from the trimmed field text,
 * stores it, shows a toast and leaves the screen. Edits are persisted only through the save
 * button; leaving any other way drops them.
 */
package com.raldeto.redorchard.ui.privacy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.base.BaseActivity;
import com.talrarel.earnmoney.adapter.bean.ContactAddress;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.ToastUtil;

public class AddressActivity extends BaseActivity {

    EditText editName;
    EditText editCell;
    EditText editAddress;
    EditText editAddress2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("联系地址");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        editName = findViewById(R.id.et_name);
        editCell = findViewById(R.id.cell_phone);
        editAddress = findViewById(R.id.email_address);
        editAddress2 = findViewById(R.id.email_address2);
        Button btnSave = findViewById(R.id.btn_save);

        // Null means nothing has been saved yet, so the fields keep their layout defaults.
        ContactAddress address = UserPersist.loadAddress();
        if (address != null) {
            editName.setText(address.getUserName());
            editCell.setText(address.getCellPhone());
            editAddress.setText(address.getEmailAddress());
            editAddress2.setText(address.getEmailAddress2());
        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh object is built on every save, so each field is overwritten, and blank
                // fields are stored as empty strings after trim.
                ContactAddress address = new ContactAddress();
                address.setUserName(editName.getText().toString().trim());
                address.setCellPhone(editCell.getText().toString().trim());
                address.setEmailAddress(editAddress.getText().toString().trim());
                address.setEmailAddress2(editAddress2.getText().toString().trim());

                UserPersist.storeAddress(address);
                ToastUtil.show("保存成功");
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity always ends here after the default back handling, whatever that handling
        // does.
        super.onBackPressed();
        finish();
    }


}
