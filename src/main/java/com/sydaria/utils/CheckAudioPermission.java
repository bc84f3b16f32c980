/*
 * Tests the microphone by recording: it opens a mono 44.1 kHz 16-bit AudioRecord, starts it and
 * reads one buffer, answering STATE_SUCCESS only when samples arrive; any exception, a recorder
 * not in the recording state, or an empty read gives STATE_NO_PERMISSION.
 */
package com.sydaria.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Whether the microphone can record, where the system cannot be asked (before Android 6).
 */
public class CheckAudioPermission {
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_NO_PERMISSION = -1;

    public static int getRecordState() {
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            // getMinBufferSize answers a negative error code for an unsupported format, so
            // Math.max keeps the buffer at 1024 or more.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024));
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) return STATE_NO_PERMISSION;
            short[] buf = new short[Math.max(size, 1024)];
            return record.read(buf, 0, buf.length) > 0 ? STATE_SUCCESS : STATE_NO_PERMISSION;
        } catch (Exception e) {
            return STATE_NO_PERMISSION;
        } finally {
            // Runs on every return path; stop may throw on a recorder that never started, so it is
            // guarded on its own and release still frees the microphone.
            if (record != null) {
                try {
                    record.stop();
                } catch (Exception ignored) {
                }
                record.release();
            }
        }
    }
}
