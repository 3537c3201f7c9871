/*
 * Lets the user browse and search the phone's contacts, grouped under the first letter of each
 * contact's pinyin, and toggle a selection on each. Contacts are read by ContactUtils into
 * mContacts; on API 23 and above READ_CONTACTS is requested first, and the list is read again when
 * permission is granted. setAdapterList builds display copies in adapterList, sorted by section
 * key, and records each copy's original in sourceOf. A tap flips the selection on both the copy
 * and its original, so the flag survives later rebuilds. The search box filters mContacts by name
 * and rebuilds through the same method, and the letter side bar scrolls the list to that letter's
 * section.
 */
package com.zalriza.houe.ui.home.contact.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalriza.houe.R;
import com.zalriza.houe.base.BaseActivity;
import com.zalriza.houe.bean.ContactsInfo;
import com.zalriza.houe.ui.home.contact.adapter.MoblieContactsAdapter;
import com.zalriza.houe.ui.home.contact.util.ContactUtils;
import com.zalriza.houe.ui.home.contact.view.LetterSideBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoblieContactsActivity extends BaseActivity{

    private ArrayList<ContactsInfo> mContacts = new ArrayList<>();
    private ArrayList<ContactsInfo> sendList = new ArrayList<>();
    private MoblieContactsAdapter moblieAdapter;
    private ArrayList<ContactsInfo> adapterList = new ArrayList<>();
    /**
     * Search results; it holds references to entries of mContacts, not copies, so their originals
     * are still found through sourceOf after a rebuild.
     */
    private ArrayList<ContactsInfo> choiceList = new ArrayList<>();
    /**
     * Keyed by object identity rather than equals, so each display copy maps back to its own
     * original even when two contacts carry identical fields. Cleared and refilled on every
     * rebuild.
     */
    private Map<ContactsInfo, ContactsInfo> sourceOf = new IdentityHashMap<>();

    private ImageView moblie_back;
    private EditText moblie_et;
    private TextView moblie_yes;
    private ListView contactsList;
    private LetterSideBar letter_bar;
    private TextView headerTitle;


    @Override
    protected int initContentView() {
        return R.layout.activity_moblie_contacts;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initData() {

    }

    @Override

    protected void initView() {
        contactsList = (ListView) findViewById(R.id.moblie_contacts_list);
        moblie_back = (ImageView) findViewById(R.id.moblie_back);
        moblie_yes = (TextView) findViewById(R.id.moblie_yes);
        letter_bar = (LetterSideBar) findViewById(R.id.letter_bar);
        moblie_et = (EditText) findViewById(R.id.moblie_et);
        moblieAdapter = new MoblieContactsAdapter(this);
        contactsList.setAdapter(moblieAdapter);
        // Runtime permission applies only from API 23. When the rationale dialog is shown, the
        // request is made from the negative button's listener, and the positive button only closes
        // the dialog. Both request paths use request code 0.
        if (Build.VERSION.SDK_INT>=23) {
            int contactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            if (contactsPermission != PackageManager.PERMISSION_GRANTED){
                boolean shouldRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS);
                if (shouldRequestPermission){
                    new AlertDialog.Builder(this).setTitle("申请权限").setMessage("打开通讯录需要权限，是否允许?")
                            .setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MoblieContactsActivity.this,new String[]{Manifest.permission.READ_CONTACTS},0);
                        }
                    }).show();
                }else{
                    ActivityCompat.requestPermissions(MoblieContactsActivity.this,new String[]{Manifest.permission.READ_CONTACTS},0);
                }
            }
        }
        // This read runs whether or not permission has been granted yet;
        // onRequestPermissionsResult reads the contacts again after a grant.
        mContacts = ContactUtils.getAllContacts(this);
        moblie_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapterList holds copies made in setAdapterList. This marks the copy and its
                // source entry in mContacts, so a rebuild of the list keeps the selection.
                ContactsInfo contactsInfo = adapterList.get(position);
                boolean selected = contactsInfo.isSelected();
                contactsInfo.setSelected(!selected);
                ContactsInfo source = sourceOf.get(contactsInfo);
                if (source != null) {
                    source.setSelected(!selected);
                }
                moblieAdapter.setListItem(adapterList);
            }
        });
        setAdapterList(mContacts);

        letter_bar.setmOnTouchMoavLintener(new LetterSideBar.OnTouchMoavLintener() {
            @Override
            public void OnTouchMoav(String letter) {
                // A result of -1 is treated as "no row for this letter", and the list is left
                // where it is.
                int position = moblieAdapter.getPositionForSelection(letter.charAt(0));
                if (position != -1) {
                    contactsList.setSelection(position);
                }
            }
        });

        moblie_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a field holding only spaces count as empty, which restores the
                // full contact list.
                String choice = moblie_et.getText().toString().trim();
                if(!"".equals(choice)) {

                    choiceList.clear();
                    for(ContactsInfo contactsInfo : mContacts) {
                        // Plain case-sensitive substring match on the display name; for example,
                        // typing "张" keeps every name containing that character.
                        if(contactsInfo.getName().contains(choice)) {
                            choiceList.add(contactsInfo);
                        }
                    }
                    setAdapterList(choiceList);

                } else {
                    setAdapterList(mContacts);
                }

            }
        });

    }


    /**
     * Rebuilds adapterList from mainList. Each entry becomes a new object holding only its name,
     * its phone, its selection state and a one-character section key. Entries with a null or
     * empty pinyin are dropped.
     */
    public void setAdapterList(ArrayList<ContactsInfo> mainList) {
        adapterList.clear();
        sourceOf.clear();
        for(ContactsInfo mContact : mainList) {

            // Contacts without a pinyin get no section key, so they are left out of the list
            // entirely, including search results.
            if(mContact.getPinyin()==null||"".equals(mContact.getPinyin())){
                continue;
            }

            // The section key is the first pinyin character, upper-cased if it is a Latin letter,
            // otherwise "#". For example, "zhang" gives "Z" and "1abc" gives "#".
            String substring = mContact.getPinyin().substring(0,1);
            ContactsInfo mInfo = new ContactsInfo();
            Pattern p = Pattern.compile("[a-zA-Z]");
            Matcher m = p.matcher(substring);
            if(m.matches()) {
                mInfo.setPinyin(substring.toUpperCase());

            } else {
                mInfo.setPinyin("#");
            }
            mInfo.setName(mContact.getName());
            mInfo.setPhone(mContact.getPhone());
            mInfo.setSelected(mContact.isSelected());
            sourceOf.put(mInfo, mContact);
            adapterList.add(mInfo);
        }

        // Only the one-character key is compared, using a Chinese-locale Collator.
        // Collections.sort is stable, so within a letter the rows keep their order from mainList.
        Collections.sort(adapterList, new Comparator<ContactsInfo>() {
            @Override
            public int compare(ContactsInfo lhs, ContactsInfo rhs) {
                return Collator.getInstance(Locale.CHINA).compare(lhs.getPinyin(), rhs.getPinyin());
            }
        });

        moblieAdapter.setListItem(adapterList);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 matches both requestPermissions calls above; on a grant the contacts are read
        // again and the list is rebuilt, including the selection flags from the new objects.
        if (requestCode == 0 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mContacts = ContactUtils.getAllContacts(this);
            setAdapterList(mContacts);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references to the contact lists once the activity is gone.
        if(mContacts!=null) {
            mContacts = null;
        }
        if(adapterList!=null) {
            adapterList = null;
        }
        if(choiceList!=null) {
            choiceList = null;
        }
    }

    @Override
    protected ViewAnimator initViewAnimator() {
        // No state layout is supplied to BaseActivity for this screen.
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }
}
