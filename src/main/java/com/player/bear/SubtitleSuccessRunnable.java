/*
 * When run, shows a fixed "Download subtitle success!" toast on the receiver's player activity
 * through PlayerActivity.showToastFor.
 */
package com.player.bear;

class SubtitleSuccessRunnable implements Runnable {
        final PlayerActivity.SubtitleDownloadReceiver receiver;

        SubtitleSuccessRunnable(PlayerActivity.SubtitleDownloadReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void run() {
            PlayerActivity.showToastFor(receiver.playerActivity, "Download subtitle success!");
        }
    }
