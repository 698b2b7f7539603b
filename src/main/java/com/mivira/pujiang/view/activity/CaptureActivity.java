package com.mivira.pujiang.view.activity;

/**
 * QR scan screen started by IntentIntegrator.
 */
public class CaptureActivity extends com.journeyapps.barcodescanner.CaptureActivity {
}
