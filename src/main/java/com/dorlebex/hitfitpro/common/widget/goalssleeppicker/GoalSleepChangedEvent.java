/*
 * Carries the new step goal and the sleep start and end, all fixed by the constructor, as one
 * event object.
 */
package com.dorlebex.hitfitpro.common.widget.goalssleeppicker;

/**
 * Posted when the step goal or the sleep window was changed: steps, sleep start and sleep end.
 */
public class GoalSleepChangedEvent {

    private int targetSteps;
    private int sleepStart;
    private int sleepEnd;

    public GoalSleepChangedEvent(int targetSteps, int sleepStart, int sleepEnd) {
        this.targetSteps = targetSteps;
        this.sleepStart = sleepStart;
        this.sleepEnd = sleepEnd;
    }
}
