// Shim: AndroidX AppCompatActivity under the name the app code uses.
package e.b.k;

import androidx.appcompat.app.AppCompatActivity;

public class k_2 extends AppCompatActivity {
}
