/*
 * Describes a level by its number and lock flag. The nested ObsPos builds the obstacle bars, time
 * limit and target score for levels 1 to 10. Callers take the shared ObsPos from instanceObsPos,
 * give it the playing area size through setOriginalWidth and setOriginalHeight, then call
 * loadLevel. The heiD and widD helpers derive every coordinate from those two sizes, so loading
 * before the sizes are set gives bars of width 0. loadLevel returns fresh ObsPos entries, each
 * carrying a top-left point, width, height, total time and target score.
 */
package com.eltavio.snakefight.model;

import android.graphics.Point;

import java.util.ArrayList;

public class Level {
    int levelCount;
    boolean isLocked;

    public int getLevelCount() {
        return levelCount;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public Level(int levelCount, boolean isLocked) {
        this.levelCount = levelCount;
        this.isLocked = isLocked;
    }

    /**
     * Obstacle layout per level. The shared instance from instanceObsPos computes bars from orgWid
     * and orgHei. Entries in positions carry only point, size, time and target, so their own
     * original sizes stay 0.
     */
    public static class ObsPos {
        /**
         * Cached result of loadLevel; it is rebuilt when it is null or when the public level field
         * differs from the requested level.
         */
        public ArrayList<ObsPos> positions;
        /**
         * loadLevel compares against this field but never assigns it. With the default 0, every
         * call for levels 1 to 10 builds a new list unless a caller sets the field to match.
         */
        public int level = 0;
        private Point objPoints;
        /**
         * calWid and calHei are a bar's own width and height, returned by getWidth and getHeight.
         * orgWid and orgHei are the playing area size that the helper methods divide.
         */
        private int calWid, calHei, orgWid, orgHei;
        private long totalTime;
        private int targetScore;
        /**
         * Shared instance, created on the first instanceObsPos call and reused afterwards, so the
         * sizes and the cached list persist between callers.
         */
        public static ObsPos objObsPos;

        public long getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(long totalTime) {
            this.totalTime = totalTime;
        }

        public int getTargetScore() {
            return targetScore;
        }

        public void setTargetScore(int targetScore) {
            this.targetScore = targetScore;
        }

        private ObsPos() {

        }

        private ObsPos(Point objPoints, int calWid, int calHei,
                       long totalTime, int targetScore) {
            this.objPoints = objPoints;
            this.calWid = calWid;
            this.calHei = calHei;
            this.totalTime = totalTime;
            this.targetScore = targetScore;
        }

        public Point getObjPoints() {
            return objPoints;
        }

        public void setObjPoints(Point points) {
            this.objPoints = points;
        }

        public int getWidth() {
            return calWid;
        }

        public void setWidth(int wid) {
            this.calWid = wid;
        }

        public int getHeight() {
            return calHei;
        }

        public void setHeight(int hei) {
            this.calHei = hei;
        }

        public void setOriginalHeight(int hei) {
            this.orgHei = hei;
        }

        public void setOriginalWidth(int wid) {
            this.orgWid = wid;
        }

        //calculate height methods...
        public int calHei(double value, int ad, int mi) {
            // Example: orgHei 1920, value 2, ad 30 and mi 10 give 960 + 30 - 10 = 980. Unlike
            // calWid, a negative result is returned as is.
            return (int) (orgHei / value) + ad - mi;
        }

        public int heiP(int value) {
            return orgHei + value;
        }

        public int heiM(int value) {
            return orgHei - value;
        }

        public int heiD(double value) {
            return (int) (orgHei / value);
        }
        //calculate height methods done!

        //calculate width methods...
        public int calWid(double value, int ad, int mi) {
            // The division is truncated before ad and mi are applied, and a negative total is
            // flipped to positive. For example, orgWid 1000, value 2, ad 0 and mi 600 give 500 -
            // 600 = -100, which is returned as 100.
            int out = (int) (orgWid / value) + ad - mi;
            if (out < 0) {
                out = out * -1;
            }
            return out;
        }

        public int widP(int value) {
            return orgWid + value;
        }

        public int widM(int value) {
            return orgWid - value;
        }

        public int widD(double value) {
            // Truncates toward zero: orgWid 1080 with value 1.5 gives 720, and with 2.4 gives 450.
            return (int) (orgWid / value);
        }
        //calculate width methods done!

        public static ObsPos instanceObsPos() {
            if (objObsPos == null)
                objObsPos = new ObsPos();
            return objObsPos;
        }

        public ArrayList<ObsPos> loadLevel(int level) {
            if (positions == null || this.level != level || positions.size() < 0) {
                // A level outside 1 to 10 leaves this new list empty, and the empty list is what
                // gets returned.
                positions = new ArrayList<>();
                if (level == 1) {
                    // With a 1080 x 1920 area, the left bar sits at (0, 960) and is 360 wide and
                    // 20 high. The right bar starts at widD(1.50) = 720 and also spans 360, so it
                    // reaches the right edge and leaves a 360 gap in the middle. The target score
                    // grows by 5 per level, from 25 to 70.
                    positions.add(new ObsPos(new Point(0, heiD(2)), widD(3), 20, 200000, 25));
                    positions.add(new ObsPos(new Point(widD(1.50), heiD(2)), widD(3),
                            20, 200000, 25));
                } else if (level == 2) {
                    positions.add(new ObsPos(new Point(0, heiD(2)), widD(3), 20, 200000, 30));
                    positions.add(new ObsPos(new Point(widD(1.50), heiD(2)), widD(3),
                            20, 200000, 30));
                } else if (level == 3) {
                    // Levels 3, 4, 7 and 8 shift the left bar 40 up and the right bar 40 down from
                    // mid-height, which staggers the two bars.
                    positions.add(new ObsPos(new Point(0, (heiD(2) - 40)), widD(3),
                            20, 250000, 35));
                    positions.add(new ObsPos(new Point(widD(1.50), (heiD(2) + 40)), widD(3),
                            20, 250000, 35));
                } else if (level == 4) {
                    positions.add(new ObsPos(new Point(0, (heiD(2) - 40)), widD(3),
                            20, 250000, 40));
                    positions.add(new ObsPos(new Point(widD(1.50), (heiD(2) + 40)), widD(3),
                            20, 250000, 40));
                } else if (level == 5) {
                    positions.add(new ObsPos(new Point(0, heiD(2)), widD(2.40), 20,
                            300000, 45));
                    positions.add(new ObsPos(new Point(widD(1.60), heiD(2)), widD(2.40),
                            20, 300000, 45));
                } else if (level == 6) {
                    positions.add(new ObsPos(new Point(0, heiD(2)), widD(2.40), 20,
                            300000, 50));
                    positions.add(new ObsPos(new Point(widD(1.60), heiD(2)), widD(2.40),
                            20, 300000, 50));
                } else if (level == 7) {
                    positions.add(new ObsPos(new Point(0, (heiD(2) - 40)), widD(2.40),
                            20, 350000, 55));
                    positions.add(new ObsPos(new Point(widD(1.60), (heiD(2) + 40)),
                            widD(2.40), 20, 350000, 55));
                } else if (level == 8) {
                    positions.add(new ObsPos(new Point(0, (heiD(2) - 40)), widD(2.40),
                            20, 350000, 60));
                    positions.add(new ObsPos(new Point(widD(1.60), (heiD(2) + 40)),
                            widD(2.40), 20, 350000, 60));
                } else if (level == 9) {
                    // Levels 9 and 10 use two half-width bars. The left one lies 60 below
                    // mid-height, and the right one starts at mid-width 50 above it, for example
                    // at y 1020 and y 910 for a height of 1920.
                    positions.add(new ObsPos(new Point(0, (heiD(2) + 60)), widD(2.0),
                            20, 400000, 65));
                    positions.add(new ObsPos(new Point(widD(2), (heiD(2) - 50)),
                            widD(2), 20, 400000, 65));
                } else if (level == 10) {
                    positions.add(new ObsPos(new Point(0, (heiD(2) + 60)), widD(2.0),
                            20, 400000, 70));
                    positions.add(new ObsPos(new Point(widD(2), (heiD(2) - 50)),
                            widD(2), 20, 400000, 70));
                }
            }
            return positions;
        }
    }
}
