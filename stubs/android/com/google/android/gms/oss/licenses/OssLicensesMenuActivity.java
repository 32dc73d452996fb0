/*
 * Stand-in for Play services' open-source licences screen (com.google.android.gms:play-services-oss-licenses,
 * not served): the list of the libraries the app packages, from res/raw/third_party_license_metadata
 * ("offset:length name" a line), each opening its licence text from res/raw/third_party_licenses.
 */
package com.google.android.gms.oss.licenses;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.allianz.wellness.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OssLicensesMenuActivity extends AppCompatActivity {
    private static String activityTitle;

    /** The title the next licences screen shows. */
    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    private final List<String> names = new ArrayList<>();
    private final List<int[]> ranges = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
        String licences = read(R.raw.third_party_licenses);
        for (String line : read(R.raw.third_party_license_metadata).split("\n")) {
            int space = line.indexOf(' ');
            int colon = line.indexOf(':');
            if (space > colon && colon > 0) {
                ranges.add(new int[]{Integer.parseInt(line.substring(0, colon)), Integer.parseInt(line.substring(colon + 1, space))});
                names.add(line.substring(space + 1).trim());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Shows the licence text in a dialog, where the Play services library opens a separate
        // licence screen.
        list.setOnItemClickListener((parent, view, position, id) -> {
            int[] range = ranges.get(position);
            byte[] bytes = licences.getBytes(StandardCharsets.UTF_8);
            String text = new String(bytes, range[0], Math.min(range[1], bytes.length - range[0]), StandardCharsets.UTF_8);
            new AlertDialog.Builder(this).setTitle(names.get(position)).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
        });
        setContentView(list);
    }

    private String read(int rawRes) {
        try (InputStream in = getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
