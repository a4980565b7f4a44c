package com.Norrador.mqttroute;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {


    EditText textBox;
    Button passButton;
    SharedPreferences sp;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        textBox = findViewById(R.id.textBox);
        passButton = findViewById(R.id.passButton);
        sp = getSharedPreferences("default-url",MODE_PRIVATE);
        String def="http://";
        def = sp.getString("default-url",def);
        System.out.println("check "+ def);
        Log.d("MainActivity", def);

        // A URL was saved earlier, so skip the entry screen
        if(!"http://".equals(def)){
            goToLoginActivity();
            // Finishing here means back from LoginActivity leaves the app rather than returning to
            // this screen.
            finish();
        }else{
            passButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String url = textBox.getText().toString();
                    sp.edit().putString("default-url", url).apply();
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("Url", url);
                    startActivity(intent);
                }
            });
        }


    }
    public void goToLoginActivity(){
        Intent intent1= new Intent(getApplicationContext(),LoginActivity.class);
         // This fallback applies only when nothing is stored under the key.
         String def="http://www.routeportal.example";
        def = sp.getString("default-url",def);
        Log.d("MainActivity", def);
        intent1.putExtra("Url", def);
        startActivity(intent1);
    }

}
