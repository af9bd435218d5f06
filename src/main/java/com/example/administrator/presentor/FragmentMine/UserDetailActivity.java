/*
 * Profile editor for the logged-in user. onCreate reads the user saved as Gson JSON under key user
 * in the loginuser preferences; init then binds the views and the avatar picker, and initview
 * copies the user's fields into them, relying on that user having been read. Picking an avatar
 * decodes a downscaled bitmap, shows it and keeps it in head as a Base64 JPEG string. saveUser
 * copies the form back into the user, passes it to ConnectUtil.updateuser, rewrites the saved JSON
 * and returns the new name and avatar string as the result.
 */
package com.example.administrator.presentor.FragmentMine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Users;
import com.example.administrator.presentor.library.CircleImageView;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class UserDetailActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to recognize the picker's answer.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Upper bound in pixels for the longer side that readHead aims for when choosing the sample
     * size.
     */
    private static final int HEAD_SIZE = 200;
    private Users user;
    private CircleImageView headimage;
    private EditText name, birthday, location, occupation;
    private RadioGroup gender;
    /**
     * Base64 avatar string that saveUser writes into the user; it starts as the stored avatar, or
     * empty, and is replaced only after a picked image decodes.
     */
    private String head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        user = null;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("loginuser", MODE_PRIVATE);
            // A missing key gives a null string, for which Gson returns a null user; malformed
            // JSON throws and is caught, also leaving user null.
            user = new Gson().fromJson(sharedPreferences.getString("user", null), Users.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
        initview();
    }

    public void init() {
        headimage = findViewById(R.id.user_head);
        name = findViewById(R.id.user_name);
        gender = findViewById(R.id.user_gender);
        birthday = findViewById(R.id.user_birthday);
        location = findViewById(R.id.user_location);
        occupation = findViewById(R.id.user_occupation);
        headimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with an image type lets any app offering images supply one;
                // the answer arrives in onActivityResult under PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    public void initview() {
        head = user.getHeadimage() == null ? "" : user.getHeadimage();
        if (!"".equals(head))
            headimage.setImageBitmap(HelperUtil.stringToBitmap(head));
        name.setText(user.getUsername());
        // Gender is stored as text; a value matching neither option leaves both radio buttons
        // unchecked.
        if ("男".equals(user.getGender()))
            gender.check(R.id.user_male);
        else if ("女".equals(user.getGender()))
            gender.check(R.id.user_female);
        birthday.setText(user.getBirthday());
        location.setText(user.getLocation());
        occupation.setText(user.getOccupation());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = readHead(data.getData());
            if (bitmap == null) {
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Re-encoding as JPEG at quality 90 gives the string one format, whatever format the
            // picked file had.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // NO_WRAP keeps the encoded string free of line breaks.
            head = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            headimage.setImageBitmap(bitmap);
        }
    }

    /*读取选中的图片，缩小到HEAD_SIZE以内*/
    private Bitmap readHead(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits. For 1600 by 1200, the longer
            // side goes 1600, 800, 400, then 200, which is not over 200, so inSampleSize is 8 and
            // the bitmap is about 200 by 150.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > HEAD_SIZE)
                options.inSampleSize *= 2;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveUser(View v) {
        // Checked first, so without a network neither the user object nor the saved preferences
        // change.
        if (!HelperUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
            return;
        }
        user.setUsername(name.getText().toString().trim());
        // If neither radio button is checked, the previous gender is kept.
        if (gender.getCheckedRadioButtonId() == R.id.user_male)
            user.setGender("男");
        else if (gender.getCheckedRadioButtonId() == R.id.user_female)
            user.setGender("女");
        user.setBirthday(birthday.getText().toString().trim());
        user.setLocation(location.getText().toString().trim());
        user.setOccupation(occupation.getText().toString().trim());
        user.setHeadimage(head);
        ConnectUtil.updateuser(user, this);

        SharedPreferences.Editor editor = getSharedPreferences("loginuser", MODE_PRIVATE).edit();
        // Clearing the whole loginuser file before writing leaves only the user entry there;
        // commit writes synchronously, so the next screen reads the new JSON.
        editor.clear();
        editor.putString("user", new Gson().toJson(user));
        editor.commit();

        Intent intent = new Intent();
        intent.putExtra("username", user.getUsername());
        intent.putExtra("head_image", user.getHeadimage());
        // The caller receives the new name and avatar string directly and need not read the
        // preferences again.
        setResult(RESULT_OK, intent);
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    public void closeUserDetail(View v) {
        finish();
    }
}
