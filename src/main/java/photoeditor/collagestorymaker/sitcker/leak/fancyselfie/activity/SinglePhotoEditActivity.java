package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;

import com.garreza.maker.activity.BestSquareActivity;

/**
 * The single-photo editor the pickers open with "uri" (and optionally "source", the tool to open
 * first). All of its work is done by BestSquareActivity.
 */
public class SinglePhotoEditActivity extends BestSquareActivity {
}
