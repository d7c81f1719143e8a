/*
 * Tests that opening ImageCropDialogView on photos/visitor.jpg, with imageRatio=1:1 in the view
 * query, writes a square crop to photoID/crop.jpg in the station's file space.
 */
package com.norderio.entsec.photoID;

import static org.junit.jupiter.api.Assertions.*;

import com.norderio.example.ExampleStation;
import com.norderio.example.TestStation;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** G3: the crop view opened on an image file crops it to the ratio of its query and saves the crop to the file space. */
class ImageCropDialogViewTest
{
  @Test void cropsToTheRatioPickedAndSaves() throws Exception
  {
    TestStation.start();
    try
    {
      // Any crop left by an earlier run is deleted first, so the file read below can only be the
      // one this view wrote.
      Files.deleteIfExists(Path.of(ExampleStation.settings().getProperty("station.home"), "photoID", "crop.jpg"));
      String out = TestStation.console("view \"file:^photos/visitor.jpg|view:entsec:ImageCropDialogView?imageRatio=1:1\"");
      BufferedImage crop = ImageIO.read(new ByteArrayInputStream(((BIFile)BOrd.make("file:^photoID/crop.jpg").get()).getStore().read()));
      assertEquals(1000, crop.getHeight(), out);
      // The width may differ from the height by one pixel, allowing for rounding when the ratio is
      // applied.
      assertEquals(1000, crop.getWidth(), 1, out);
    }
    finally { Sys.stopStation(); }
  }
}
